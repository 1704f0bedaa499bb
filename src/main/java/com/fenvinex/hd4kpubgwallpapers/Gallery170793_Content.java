/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170793_Content extends PhotoDetailActivity {
    public Gallery170793_Content() {
        super(R.array.Gallery170793_photo_files, R.string.Gallery170793_activity_title);
    }
}
