/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170771_Content extends PhotoDetailActivity {
    public Gallery170771_Content() {
        super(R.array.Gallery170771_photo_files, R.string.Gallery170771_activity_title);
    }
}
