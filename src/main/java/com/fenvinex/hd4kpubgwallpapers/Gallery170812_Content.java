/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170812_Content extends PhotoDetailActivity {
    public Gallery170812_Content() {
        super(R.array.Gallery170812_photo_files, R.string.Gallery170812_activity_title);
    }
}
