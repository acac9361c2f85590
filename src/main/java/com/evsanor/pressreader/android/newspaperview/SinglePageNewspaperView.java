package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.pressreader.android.NewspaperView;

import app.layout2.Page;

/**
 * The renderer of single page mode: the spread renderer with one page to a box, so a swipe moves
 * on by one page.
 */
public class SinglePageNewspaperView extends DoublePageNewspaperView {

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A page alone is the whole box, so it takes the whole view. */
    @Override
    public boolean keepsLoneHalf() {
        return false;
    }

    /**
     * Shows the page alone, centred, with its neighbours prepared beside it.
     */
    @Override
    public void setCurrentPage(Page page, boolean force) {
        if (page == null) {
            return;
        }

        selectedArticle = null;
        currentPage = page;
        SpreadBox.setPages(currentBox, page, null, force);

        fitWidth = shouldFitWidth();
        scale = currentBox.getScale(fitWidth);
        offsetX = currentBox.getCenteredOffset();
        offsetY = 0;

        updateNextBox(force);
        updatePrevBox(force);

        currentBox.leftLink.reset();
        currentBox.rightLink.reset();
        currentBox.subscribe();
        currentBox.clear();
        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
        }
    }

    /** The next box holds the next page alone; past the last page it stays empty. */
    @Override
    public void updateNextBox(boolean force) {
        if (nextBox == currentBox) {
            nextBox = new SpreadBox();
        }
        Page next = currentPage != null ? currentPage.getNextPage() : null;
        if (next != null) {
            SpreadBox.setPages(nextBox, next, null, force);
        } else {
            nextBox = new SpreadBox();
        }
    }

    /** The previous box holds the previous page alone; before the first page it stays empty. */
    @Override
    public void updatePrevBox(boolean force) {
        if (prevBox == currentBox) {
            prevBox = new SpreadBox();
        }
        Page previous = currentPage != null ? currentPage.getPreviousPage() : null;
        if (previous != null) {
            SpreadBox.setPages(prevBox, previous, null, force);
        } else {
            prevBox = new SpreadBox();
        }
    }
}
