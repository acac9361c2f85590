/*
 * A page thumbnail view for the compact strip. It inflates the compact page layout and sizes its
 * image by the page's width at COMPACT_IMAGE_HEIGHT instead of the regular slider height.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.bp.android.R;

import app.di3.AppContext;

import ui.BitmapUtils;

public class PageSliderCompactPageView extends PageSliderPageView {

    /**
     * Read once at class load from the application context's resources, so it does not follow
     * later configuration changes.
     */
    public static final int COMPACT_IMAGE_HEIGHT = AppContext.getInstance().context.getResources()
            .getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);

    static {
        AppContext.getInstance().context.getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    }

    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

    @Override
    public final int calculateImageWidth() {
        // Uses the same bounds call as the compact adapter's getPageWidth, so a page's cell width
        // and adapter width match.
        return BitmapUtils.getImageBounds(page.issueLayout.getFilePath(), page.pageNumber, COMPACT_IMAGE_HEIGHT).outWidth;
    }
}
