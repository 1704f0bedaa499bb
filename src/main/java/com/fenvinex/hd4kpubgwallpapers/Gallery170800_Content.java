/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170800_Content extends PhotoDetailActivity {
    public Gallery170800_Content() {
        super(R.array.Gallery170800_photo_files, R.string.Gallery170800_activity_title);
    }
}
