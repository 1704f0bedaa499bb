/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170822_Content extends PhotoDetailActivity {
    public Gallery170822_Content() {
        super(R.array.Gallery170822_photo_files, R.string.Gallery170822_activity_title);
    }
}
