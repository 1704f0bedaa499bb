/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170821_Content extends PhotoDetailActivity {
    public Gallery170821_Content() {
        super(R.array.Gallery170821_photo_files, R.string.Gallery170821_activity_title);
    }
}
