/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170786_Content extends PhotoDetailActivity {
    public Gallery170786_Content() {
        super(R.array.Gallery170786_photo_files, R.string.Gallery170786_activity_title);
    }
}
