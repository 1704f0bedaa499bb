/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170762_Content extends PhotoDetailActivity {
    public Gallery170762_Content() {
        super(R.array.Gallery170762_photo_files, R.string.Gallery170762_activity_title);
    }
}
