/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170804_Content extends PhotoDetailActivity {
    public Gallery170804_Content() {
        super(R.array.Gallery170804_photo_files, R.string.Gallery170804_activity_title);
    }
}
