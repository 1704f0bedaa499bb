package com.fenvinex.hd4kpubgwallpapers;

/** Told which grid position was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
