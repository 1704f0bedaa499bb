/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170676_Content extends PhotoDetailActivity {
    public Gallery170676_Content() {
        super(R.array.Gallery170676_photo_files, R.string.Gallery170676_activity_title);
    }
}
