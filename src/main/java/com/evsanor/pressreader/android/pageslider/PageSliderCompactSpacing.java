/*
 * An item decoration for the compact strip that overlaps neighbouring thumbnails by 8 dp on each
 * inner edge and pads the two outer ends by 8 dp.
 */
package com.evsanor.pressreader.android.pageslider;

import display.DensityUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PageSliderCompactSpacing extends RecyclerView.ItemDecoration {

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Uses the layout position, which tells where the view is laid out even while adapter
        // changes are pending.
        int position = params.getViewLayoutPosition();
        int offsetLeft = -DensityUtils.dp(8);
        int offsetRight = -DensityUtils.dp(8);
        // Worked case with three items: item 0 gets (+8, −8) dp, item 1 gets (−8, −8) and item 2
        // gets (−8, +8). A single item counts as both first and last, but only the first branch
        // runs, so it gets (+8, −8).
        if (position == 0) {
            offsetLeft = DensityUtils.dp(8);
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            offsetRight = DensityUtils.dp(8);
        }
        outRect.set(offsetLeft, 0, offsetRight, 0);
    }
}
