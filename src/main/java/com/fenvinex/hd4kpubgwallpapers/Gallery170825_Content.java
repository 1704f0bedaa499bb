/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170825_Content extends PhotoDetailActivity {
    public Gallery170825_Content() {
        super(R.array.Gallery170825_photo_files, R.string.Gallery170825_activity_title);
    }
}
