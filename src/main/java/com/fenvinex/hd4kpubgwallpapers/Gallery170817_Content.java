/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170817_Content extends PhotoDetailActivity {
    public Gallery170817_Content() {
        super(R.array.Gallery170817_photo_files, R.string.Gallery170817_activity_title);
    }
}
