/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170813_Content extends PhotoDetailActivity {
    public Gallery170813_Content() {
        super(R.array.Gallery170813_photo_files, R.string.Gallery170813_activity_title);
    }
}
