/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170784_Content extends PhotoDetailActivity {
    public Gallery170784_Content() {
        super(R.array.Gallery170784_photo_files, R.string.Gallery170784_activity_title);
    }
}
