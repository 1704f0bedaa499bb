/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170791_Content extends PhotoDetailActivity {
    public Gallery170791_Content() {
        super(R.array.Gallery170791_photo_files, R.string.Gallery170791_activity_title);
    }
}
