/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170768_Content extends PhotoDetailActivity {
    public Gallery170768_Content() {
        super(R.array.Gallery170768_photo_files, R.string.Gallery170768_activity_title);
    }
}
