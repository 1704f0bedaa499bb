/*
 * Gallery detail screen: hands its photo file list and title to PhotoDetailActivity.
 */
package com.fenvinex.hd4kpubgwallpapers;

public class Gallery170834_Content extends PhotoDetailActivity {
    public Gallery170834_Content() {
        super(R.array.Gallery170834_photo_files, R.string.Gallery170834_activity_title);
    }
}
