/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170829_Content extends PhotoDetailActivity {
    public Gallery170829_Content() {
        super(R.array.Gallery170829_photo_files, R.string.Gallery170829_activity_title);
    }
}
