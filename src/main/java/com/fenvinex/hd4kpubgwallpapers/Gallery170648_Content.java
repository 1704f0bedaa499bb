/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170648_Content extends PhotoDetailActivity {
    public Gallery170648_Content() {
        super(R.array.Gallery170648_photo_files, R.string.Gallery170648_activity_title);
    }
}
