/*
 * One row of the page strip: up to two facing pages, plus the pixel widths the pages adapter fills
 * in while measuring.
 */
package app.pageslider.thumbs;

import com.evsanor.bp.android.R;

import app.di3.AppContext;
import app.layout2.Page;

public final class SliderItem {
    public Page leftPage; // can be null
    public Page rightPage; // can be null

    public int leftWidth;
    public int rightWidth;
    /**
     * Read once, when the class loads, from the application resources and shared by all rows.
     */
    public static final int padding = AppContext.getInstance().context.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);
    /**
     * Extra end spacing: half the padding on the first and last rows, and zero on all other rows.
     */
    public int spacing;
}
