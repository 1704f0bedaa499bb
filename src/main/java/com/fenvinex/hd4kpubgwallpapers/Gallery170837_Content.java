/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170837_Content extends PhotoDetailActivity {
    public Gallery170837_Content() {
        super(R.array.Gallery170837_photo_files, R.string.Gallery170837_activity_title);
    }
}
