/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170830_Content extends PhotoDetailActivity {
    public Gallery170830_Content() {
        super(R.array.Gallery170830_photo_files, R.string.Gallery170830_activity_title);
    }
}
