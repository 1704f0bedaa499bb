/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170801_Content extends PhotoDetailActivity {
    public Gallery170801_Content() {
        super(R.array.Gallery170801_photo_files, R.string.Gallery170801_activity_title);
    }
}
