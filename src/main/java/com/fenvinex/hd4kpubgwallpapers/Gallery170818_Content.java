/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170818_Content extends PhotoDetailActivity {
    public Gallery170818_Content() {
        super(R.array.Gallery170818_photo_files, R.string.Gallery170818_activity_title);
    }
}
