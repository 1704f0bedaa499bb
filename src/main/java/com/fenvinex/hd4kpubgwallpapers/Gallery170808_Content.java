/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170808_Content extends PhotoDetailActivity {
    public Gallery170808_Content() {
        super(R.array.Gallery170808_photo_files, R.string.Gallery170808_activity_title);
    }
}
