/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170832_Content extends PhotoDetailActivity {
    public Gallery170832_Content() {
        super(R.array.Gallery170832_photo_files, R.string.Gallery170832_activity_title);
    }
}
