/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170820_Content extends PhotoDetailActivity {
    public Gallery170820_Content() {
        super(R.array.Gallery170820_photo_files, R.string.Gallery170820_activity_title);
    }
}
