/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170769_Content extends PhotoDetailActivity {
    public Gallery170769_Content() {
        super(R.array.Gallery170769_photo_files, R.string.Gallery170769_activity_title);
    }
}
