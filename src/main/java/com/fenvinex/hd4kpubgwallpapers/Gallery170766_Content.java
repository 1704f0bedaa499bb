/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170766_Content extends PhotoDetailActivity {
    public Gallery170766_Content() {
        super(R.array.Gallery170766_photo_files, R.string.Gallery170766_activity_title);
    }
}
