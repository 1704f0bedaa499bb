/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170789_Content extends PhotoDetailActivity {
    public Gallery170789_Content() {
        super(R.array.Gallery170789_photo_files, R.string.Gallery170789_activity_title);
    }
}
