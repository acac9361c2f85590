/*
 * Gives the page strip its outer margins. Only the first item gets left space and only the last
 * gets right space, each taken from that item's own spacing; every item in between gets no offset.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pageslider.thumbs.PageSliderPagesAdapter;
import app.pageslider.thumbs.SliderItem;

public final class PageSliderOffsetDecoration extends RecyclerView.ItemDecoration {

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int pos = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
		SliderItem item = ((PageSliderPagesAdapter)parent.getAdapter()).getItem(pos);
		int left;
		int right;
		// When the adapter holds a single item, this branch runs first, so that item gets left
		// spacing and no right spacing.
		if (pos == 0) {
			left = item.spacing;
			right = 0;
		} else if (pos == parent.getAdapter().getItemCount() - 1) {
			right = item.spacing;
			left = 0;
		} else {
			left = 0;
			right = 0;
		}
		outRect.set(left, 0, right, 0);
	}

}
