/*
 * Grid item decoration that pads every side of each cell by half the requested gap, so
 * neighbouring cells end up one full gap apart and the outer edge gets half.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even spacing of the given size in dp around each grid cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public SpacingDecoration(Context context, float dp) {
        // Converts dp to pixels and halves it; for 8 dp on a density 2 screen, 8 × 2 / 2 = 8 px
        // per side, 16 px between cells.
        this.halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
