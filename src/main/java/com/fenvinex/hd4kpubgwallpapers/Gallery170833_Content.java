/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170833_Content extends PhotoDetailActivity {
    public Gallery170833_Content() {
        super(R.array.Gallery170833_photo_files, R.string.Gallery170833_activity_title);
    }
}
