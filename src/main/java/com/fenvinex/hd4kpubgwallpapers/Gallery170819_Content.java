/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170819_Content extends PhotoDetailActivity {
    public Gallery170819_Content() {
        super(R.array.Gallery170819_photo_files, R.string.Gallery170819_activity_title);
    }
}
