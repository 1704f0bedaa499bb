/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170835_Content extends PhotoDetailActivity {
    public Gallery170835_Content() {
        super(R.array.Gallery170835_photo_files, R.string.Gallery170835_activity_title);
    }
}
