/*
 * A compact form of the page-slider strip. It uses a compact layout, hides the section row,
 * reports itself as a tablet and leaves the scroll alone on reset. Its page adapter sizes each
 * thumbnail by the page image's width at the compact image height and builds holders from the
 * compact page layout. On a click it makes the page current on the controller, keeps the scroll
 * position and refreshes the adapters, then schedules the section scroll. PageSliderCompactSpacing
 * spaces the items.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.bp.android.R;

import app.layout2.Page;

import app.pageslider.thumbs.PageSliderLabelBinder;
import app.pageslider.thumbs.PageSliderPagesAdapter;
import app.pageslider.thumbs.PageViewHolder;

import navigation.NavigationController;

import ui.BitmapUtils;

public class PageSliderCompact extends PageSliderView {

    public PageSliderCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the base constructor, so the section row must already be in the view tree by
        // then, or findViewById returns null and this call throws.
        findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    public final boolean isTablet() {
        // Always true, so base-class code that branches on isTablet takes the tablet path on every
        // device.
        return true;
    }

    @Override
    public final void resetScroll() {

    }

    @Override
    public final PageSliderPagesAdapter createPageAdapter() {
        return  new PageSliderPagesAdapter(NavigationController.ActivityResolver.resolve(getContext()), controller) {

            @Override
            public final int getPageWidth(Page page) {
                // Reads the page image's bounds from the issue file, scaled to the compact height.
                // This is the same figure PageSliderCompactPageView.calculateImageWidth returns,
                // so the adapter and the view agree on item width.
                return BitmapUtils.getImageBounds(page.issueLayout.getFilePath(), page.pageNumber, PageSliderCompactPageView.COMPACT_IMAGE_HEIGHT).outWidth;
            }

            @Override
            public final PageViewHolder createPageHolder() {
                // Inflated with a null parent, so the layout_* attributes on the layout's root are
                // not applied at inflation.
                return new PageSliderLabelBinder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            public final void onPageClick(PageSliderPageView pageView) {
                PageSliderView sliderView = PageSliderCompact.this;
                // scrollTarget is set to the current position so the refresh does not scroll away.
                // scheduleSectionScroll sits in finally, so the selection is reported even if setting the
                // page or refreshing throws.
                try {
                    sliderView.controller.setCurrentPage(pageView.page);
                    sliderView.scrollTarget = sliderView.pageView;
                    sliderView.refreshAdapters(false, false);
                } finally {
                    sliderView.scheduleSectionScroll(pageView.page.pageNumber);
                }
            }

        };
    }

    @Override
    public final RecyclerView.ItemDecoration createItemDecoration() {
        // The spacing's negative inner offsets pull neighbouring thumbnails together, while the
        // two ends get positive padding.
        return new PageSliderCompactSpacing();
    }

    @Override
    public int getPagesHeight() {
        // Uses the same dimension as PageSliderCompactPageView.COMPACT_IMAGE_HEIGHT, so the strip
        // is as tall as its thumbnails.
        return getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
    }

}
