/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170811_Content extends PhotoDetailActivity {
    public Gallery170811_Content() {
        super(R.array.Gallery170811_photo_files, R.string.Gallery170811_activity_title);
    }
}
