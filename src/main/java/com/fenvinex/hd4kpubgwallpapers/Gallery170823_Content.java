/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170823_Content extends PhotoDetailActivity {
    public Gallery170823_Content() {
        super(R.array.Gallery170823_photo_files, R.string.Gallery170823_activity_title);
    }
}
