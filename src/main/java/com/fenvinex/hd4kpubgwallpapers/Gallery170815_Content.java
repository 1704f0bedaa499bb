/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170815_Content extends PhotoDetailActivity {
    public Gallery170815_Content() {
        super(R.array.Gallery170815_photo_files, R.string.Gallery170815_activity_title);
    }
}
