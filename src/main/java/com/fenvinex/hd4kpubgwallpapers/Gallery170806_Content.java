/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170806_Content extends PhotoDetailActivity {
    public Gallery170806_Content() {
        super(R.array.Gallery170806_photo_files, R.string.Gallery170806_activity_title);
    }
}
