/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170814_Content extends PhotoDetailActivity {
    public Gallery170814_Content() {
        super(R.array.Gallery170814_photo_files, R.string.Gallery170814_activity_title);
    }
}
