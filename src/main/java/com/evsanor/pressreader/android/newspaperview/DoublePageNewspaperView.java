/*
 * Shows an issue as two-page spreads and keeps three SpreadBox instances: the current spread and
 * its next and previous neighbours. setCurrentPage moves the requested page back to the page that
 * opens its spread, fills the current box, sets the scale and offset, and then fills the
 * neighbours from currentPage. During a drag, handleEdgeScroll rotates the three boxes once the
 * offset passes a threshold, releases the box that falls off, and calls updateSpreads to
 * resubscribe the new current box. onDraw and the tap handlers share offsetX, offsetY and scale,
 * and map screen coordinates into page coordinates, with the right page scaled to the left page's
 * height.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.evsanor.pressreader.android.NewspaperView;
import app.di3.AppContext;
import app.layout2.IssuePage;
import app.layout2.Page;
import navigation.NavigationController;
import reporting.PublicationReport;
import display.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class DoublePageNewspaperView extends BaseRenderView
{
    /**
     * Gap kept between a lone page anchored to one side and that edge of the view. It is the page
     * spacing plus the base class's sharedGap.
     */
    public static final float spreadGap = NewspaperView.getPageSpacing() + sharedGap;
    /**
     * Tolerance of five density-independent pixels around the spread's horizontal bounds when
     * deciding whether a tap hits the spread or falls beside it.
     */
    public static final float tapSlop = 5 * DensityUtils.Density;

    /**
     * The three boxes are swapped by reference while scrolling. updateNextBox and updatePrevBox
     * allocate a new box whenever a neighbour field still points at currentBox.
     */
    public SpreadBox currentBox;
    public SpreadBox nextBox;
    public SpreadBox prevBox;
    /**
     * Shadow drawn across the fold when both pages of a spread are present. The constructor sets
     * its alpha to 180 out of 255.
     */
    public final Drawable spreadShadow = getResources().getDrawable(com.evsanor.bp.android.R.drawable.spread_shadow);

    public DoublePageNewspaperView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        int alpha = 180;
        spreadShadow.setAlpha(alpha);
        // Gesture, scale and touch listeners are installed here, so they exist from the moment the
        // view is constructed.
        initGestures();
    }

    @Override
    public DisplayBox getDisplayBox()
    {
        return currentBox;
    }

    @Override
    public DisplayBox getSiblingBoxNext()
    {
        return nextBox;
    }

    @Override
    public DisplayBox getSiblingBoxPrev()
    {
        return prevBox;
    }

    @Override
    public final void initBoxes()
    {
        currentBox = new SpreadBox();
        nextBox = new SpreadBox();
        prevBox = new SpreadBox();
    }

    @Override
    public final void releaseBoxes()
    {
        // Only the current spread's links are released here before delegating to the base class.
        if (currentBox != null)
        {
            currentBox.leftLink.release();
            currentBox.rightLink.release();
        }
        super.releaseBoxes();
    }

    @Override
    public final boolean supportsPinch()
    {
        return false;
    }

    /**
     * Whether a page without a partner keeps only its half of the spread. The single page view
     * shows every page alone, over the whole view.
     */
    public boolean keepsLoneHalf()
    {
        return true;
    }

    @Override
    public final void saveFitWidth(boolean fitWidth)
    {
        // Fit-width is stored per issue, keyed by the issue cid. shouldFitWidth reads the same key
        // and defaults to false.
        AppContext.getComponent().getSettings().mainPrefs.edit().putBoolean("Newspaperview_fitwidth_" + currentPage.issueLayout.getIssue().getCid(), fitWidth).apply();
    }

    @Override
    public final boolean handleEdgeScroll()
    {
        // While a scale gesture runs, no spread switch and no edge clamping happens.
        if (scaling)
        {
            return false;
        }

        float spreadW;

        // Switch back when the content is dragged right and a previous spread exists. The
        // threshold is the current centered offset plus half the previous spread's width. Example:
        // centered offset 40 and previous width 800 switch once offsetX reaches 440.
        if (offsetX > 0 && velocityX > 0 && prevBox.getWidth() > 0)
        {
            int halfPrevW = prevBox.getWidth(prevBox.getScale(fitWidth)) / 2;
            if (offsetX >= currentBox.getCenteredOffset() + halfPrevW)
            {
                // Right-to-left makes the right page of the new spread current, left-to-right the
                // left page, and each falls back to whichever page is set.
                if (rightToLeft)
                {
                    currentPage = (prevBox.rightLink.page != null) ? prevBox.rightLink.page : prevBox.leftLink.page;
                }
                else
                {
                    currentPage = (prevBox.leftLink.page != null) ? prevBox.leftLink.page : prevBox.rightLink.page;
                }
                // Rotation: next is released, current becomes next, and prev becomes current.
                // Because prevBox then equals currentBox, updatePrevBox allocates a new box and
                // fills it from the new currentPage.
                nextBox.leftLink.release();
                nextBox.rightLink.release();
                nextBox = currentBox;
                currentBox = prevBox;
                updatePrevBox(false);
                spreadW = currentBox.getWidth(currentBox.getScale(fitWidth));
                // The offset is rebased onto the new current spread, which lies to the left, so
                // the content does not jump. Example: offsetX 440, width 800 and sharedGap 10 give
                // -370.
                offsetX = offsetX - spreadW - sharedGap;
                offsetY = 0;
                updateSpreads();
                return true;
            }
        }

        // Forward switch when dragged left toward a non-empty next spread. Without panning, the
        // threshold is half the current width minus the next box's centered offset. Example: width
        // 800 and offset 40 switch once |offsetX| exceeds 360.
        if (offsetX < 0 && velocityX < 0 && nextBox.getWidth() > 0)
        {
            int nextOffset;
            int centeredW;

            spreadW = Math.abs(offsetX);
            if (isPannable())
            {
                // When pannable, the whole current width is used, minus twice the next box's
                // offset at its own scale.
                centeredW = currentBox.getWidth();
                nextOffset = nextBox.getOffsetFor(nextBox.getScale(fitWidth)) * 2;
            }
            else
            {
                centeredW = currentBox.getWidth()/2;
                nextOffset = nextBox.getCenteredOffset();
            }

            if (spreadW > (centeredW - nextOffset))
            {
                if (rightToLeft)
                {
                    currentPage = (nextBox.rightLink.page != null) ? nextBox.rightLink.page : nextBox.leftLink.page;
                }
                else
                {
                    currentPage = nextBox.leftLink.page;
                }
                // Mirror of the backward rotation. nextBox now equals currentBox, so updateNextBox
                // allocates a fresh box for the new next spread.
                prevBox.leftLink.release();
                prevBox.rightLink.release();
                prevBox = currentBox;
                currentBox = nextBox;
                updateNextBox(false);
                // The width of the spread just left behind, plus the gap, is added back. Example:
                // offsetX -400, previous width 800 and sharedGap 10 give 410.
                offsetX = prevBox.getWidth() + offsetX + sharedGap;
                offsetY = 0;
                updateSpreads();
                return true;
            }
        }

        // No switch happened, so the offset is only clamped at the edges of spreads that hold a
        // single page.
        if (isPannable())
        {
            float width;
            // A lone right page may not be dragged right of the view's left edge. clampLeftEdge
            // runs before the offset is pinned to 0.
            if (currentBox.hasOnlyRight() && offsetX >= 0)
            {
                clampLeftEdge();
                offsetX = 0;
            }
            if (currentBox.hasOnlyLeft())
            {
                width = currentBox.leftLink.page.layoutRect.toScaledRectF(scale).width();
                // A lone left page wider than the view keeps its right border at the view's right
                // edge. Example: view 1000 and page 1500 pin offsetX to -500.
                if (width > getViewWidth() && ((-offsetX) + getViewWidth()) > width)
                {
                    clampRightEdge();
                    offsetX = getViewWidth() - width;
                }
            }
        }
        else
        {
            // When not pannable, a lone right page stops at spreadGap from the left edge.
            if (currentBox.hasOnlyRight())
            {
                float diff = offsetX - spreadGap;
                if (diff > 0)
                {
                    offsetX = spreadGap;
                }
            }
            else if (currentBox.hasOnlyLeft())
            {
                // A lone left page may not move left of minX. In right-to-left mode minX leaves
                // spreadGap before the view's right edge; otherwise it is the centered offset.
                float minX = (rightToLeft) ? (getViewWidth() - currentBox.getWidth() - spreadGap) : currentBox.getCenteredOffset();
                float diff = offsetX - minX;
                if (diff < 0)
                {
                    offsetX = minX;
                }
            }
        }

        // Returns true only when the boxes were rotated.
        return false;
    }

    public final float getRightSpreadX()
    {
        // X at which the current spread ends spreadGap before the view's right edge. Right-to-left
        // mode uses it to anchor lone or opening pages.
        return getViewWidth() - spreadGap - currentBox.getWidth();
    }

    /**
     * Called after each rotation: it recomputes fit-width and scale for the new current box,
     * resets and resubscribes its links, clears it, redraws and notifies the listener of
     * currentPage.
     */
    public final void updateSpreads()
    {
        fitWidth = shouldFitWidth();
        this.scale = currentBox.getScale(fitWidth);
        currentBox.leftLink.reset();
        currentBox.rightLink.reset();
        currentBox.subscribe();
        currentBox.clear();
        postInvalidate();
        if (getListener() != null)
        {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(currentPage);
        }
    }

    public final boolean shouldFitWidth()
    {
        // False when there is no current page.
        return currentPage != null && AppContext.getComponent().getSettings().mainPrefs.getBoolean("Newspaperview_fitwidth_" + currentPage.issueLayout.getIssue().getCid(), false);
    }

    @Override
    public PublicationReport.PageView[] getRenderViewAlsaNoData()
    {
        // One entry is built when the current spread holds a single page and two otherwise. Each
        // entry gets the visible window as fractions of the page, the scale as a percentage of
        // display density, the scale relative to minScale, a share of the view width and the page
        // number.
        PublicationReport.PageView[] data;
        if (currentBox.leftLink.page == null || currentBox.rightLink.page == null)
        {
            data = new PublicationReport.PageView[1];
            if (isPannable())
            {
                // Pannable single page: the visible window is divided by the box size. Example:
                // offsetX -200, box width 1000 and view 500 give x 0.2 and width 0.5.
                data[0] = new PublicationReport.PageView(
                        -offsetX / currentBox.getWidth(),
                        -offsetY / currentBox.getHeight(),
                        (float) getViewWidth() / currentBox.getWidth(),
                        (float) getViewHeight() / currentBox.getHeight(),
                        100 * scale / DensityUtils.Density,
                        scale / currentBox.minScale,
                        1f,
                        currentPage.pageNumber
                );
            }
            else
            {
                // Not pannable: the page is reported as fully visible horizontally, starting at 0.
                data[0] = new PublicationReport.PageView(
                        0,
                        -offsetY / currentBox.getHeight(),
                        1f,
                        (float) getViewHeight() / currentBox.getHeight(),
                        100 * scale / DensityUtils.Density,
                        scale / currentBox.minScale,
                        1f,
                        currentPage.pageNumber
                );
            }
        }
        else
        {
            data = new PublicationReport.PageView[2];
            if (isPannable())
            {
                // leftW is taken at the outer scale and rightW from getSecondPageWidth, which
                // matches the right page to the left page's height.
                float leftW = (currentBox.leftLink != null && currentBox.leftLink.page != null)
                        ? currentBox.leftLink.page.layoutRect.toScaledRectF(currentBox.getOuter().scale).width()
                        : 0;
                float rightW = currentBox.getSecondPageWidth();
                // Example: leftW 600, rightW 600, view 800 and offsetX -300 give leftVisFrac 0.5,
                // rightVisX 0, rightVisFrac 500/600, a left share of 0.375 and a right share of
                // 0.625.
                float leftVisFrac =
                        (leftW + offsetX) / leftW;
                float rightVisWidth = getViewWidth() - leftW;
                float rightVisX = Math.max(0, -(offsetX + leftW) / rightW);
                float rightVisFrac = (rightVisWidth - offsetX) / rightW;
                float rightVisibility = Math.min(1f, Math.max(0, getViewWidth() - leftW - offsetX) / getViewWidth());

                data[0] = new PublicationReport.PageView(
                        -offsetX / leftW,
                        -offsetY / currentBox.getHeight(),
                        leftVisFrac,
                        (float) getViewHeight() / currentBox.getHeight(),
                        100 * scale / DensityUtils.Density,
                        scale / currentBox.minScale,
                        Math.min(1f, Math.max(0, leftW + offsetX) / getViewWidth()),
                        currentBox.leftLink.page.pageNumber
                );
                data[1] = new PublicationReport.PageView(
                        rightVisX,
                        -offsetY / currentBox.getHeight(),
                        rightVisFrac,
                        (float) getViewHeight() / currentBox.getHeight(),
                        100 * scale / DensityUtils.Density,
                        scale / currentBox.minScale,
                        rightVisibility,
                        currentBox.rightLink.page.pageNumber
                );
                // An entry whose share of the view is practically zero is set to null, so the
                // returned array may hold null elements.
                if (Math.min(1f, Math.max(0, leftW + offsetX) / getViewWidth()) < 0.00001f)
                {
                    data[0] = null;
                }
                if (rightVisibility < 0.00001f)
                {
                    data[1] = null;
                }
            }
            else
            {
                // Not pannable: each page is reported fully, with half of the view each.
                data[0] = new PublicationReport.PageView(
                        0,
                        -offsetY / currentBox.getHeight(),
                        1f,
                        (float) getViewHeight() / currentBox.getHeight(),
                        100 * scale / DensityUtils.Density,
                        scale / currentBox.minScale,
                        0.5f,
                        currentBox.leftLink.page.pageNumber
                );
                data[1] = new PublicationReport.PageView(
                        0,
                        -offsetY / currentBox.getHeight(),
                        1f,
                        (float) getViewHeight() / currentBox.getHeight(),
                        100 * scale / DensityUtils.Density,
                        scale / currentBox.minScale,
                        0.5f,
                        currentBox.rightLink.page.pageNumber
                );
            }
        }

        return data;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // Every loader view is moved off-screen to x -500 and untagged on each frame. placeLoader
        // is then called during drawing for pages whose card is visible.
        List<View> loaders = getNewspaperRenderView().loaderLayouts;
        for (View view : loaders)
        {
            view.setTranslationX(-500);
            view.setTag(null);
        }

        Page leftPage = currentBox.leftLink.page;
        ArticleLink rightLink = currentBox.rightLink;
        // An empty current spread draws nothing, and super.onDraw is skipped too.
        if (leftPage == null && rightLink.page == null)
        {
            return;
        }

        if (selectedArticle == null)
            showSelection = false;
        // The vertical placement follows the left page, or the right page when the spread has no
        // left page.
        Page pageToScale = leftPage == null ? rightLink.page : leftPage;
        float pageTop = getPageTop(pageToScale, scale);
        currentBox.draw(canvas, offsetX, offsetY + getPaddingTop() + pageTop, scale, true);

        // The selection is drawn only outside a scale gesture and only while an article is
        // selected, because showSelection is cleared when selectedArticle is null.
        if (!scaling && showSelection)
        {
            float selectionX = offsetX + currentPage.layoutRect.left * scale;
            float selectionY = offsetY + getPaddingTop() + currentPage.layoutRect.top * scale;
            float selectionScale = scale;
            // The selected article lies on the right page, which is scaled to the left page's height
            if (currentBox.rightLink != null && currentBox.rightLink.page != null && selectedArticle != null && selectedArticle.thumbnail.pageNumber == currentBox.rightLink.page.pageNumber)
            {
                // currentPage is taken as the left page here. Example: scale 0.5, left height 1000
                // and right height 800 give selectionScale 0.625, and x starts after the left
                // page's scaled width.
                selectionScale = (currentPage.layoutRect.height * scale) / currentBox.rightLink.page.layoutRect.height;
                selectionX = offsetX + currentPage.layoutRect.width * scale + currentBox.rightLink.page.layoutRect.left * selectionScale;
                selectionY = offsetY + getPaddingTop() + currentBox.rightLink.page.layoutRect.top * scale;
            }
            drawSelection(canvas, selectionX, selectionY + pageTop, selectionScale);
        }

        // Neighbours are drawn at their sibling positions with their own scale, and only when they
        // hold a page (width above 0).
        if (nextBox.getWidth() > 0)
        {
            nextBox.draw(canvas, getSiblingNextX(), getPaddingTop() + getPageTop(nextBox.leftLink.page != null ? nextBox.leftLink.page : nextBox.rightLink.page, nextBox.getScale(fitWidth)), nextBox.getScale(fitWidth), false);
        }
        if (prevBox.getWidth() > 0)
        {
            prevBox.draw(canvas, getSiblingPrevX(), getPaddingTop() + getPageTop(prevBox.leftLink.page != null ? prevBox.leftLink.page : prevBox.rightLink.page, prevBox.getScale(fitWidth)), prevBox.getScale(fitWidth), false);
        }

        // The base class draws after the spreads, so its output lies over them.
        super.onDraw(canvas);
    }

    @Override
    public void setCurrentPage(Page page, boolean force)
    {
        // A null page is ignored and leaves all state unchanged.
        if (page == null)
            return;

        selectedArticle = null;

        // Odd page numbers are moved back to the page that opens their spread
        int pageBase = page.pageNumber >> 1 << 1;
        // Shifting right and left by one clears the lowest bit, so 7 gives 6 and 6 stays 6. An
        // odd-numbered page is replaced by list entry pageBase - 1 unless it is a spread page
        // (right-to-left) or first in its spread (left-to-right).
        if (page.pageNumber != pageBase)
        {
            if (rightToLeft)
            {
                if (!page.isSpreadPage())
                    page = page.issueLayout.getPageList(false).get(pageBase - 1);
            }
            else
            {
                if (!page.isFirstInSpread())
                    page = page.issueLayout.getPageList(false).get(pageBase - 1);
            }
        }
        currentPage = page;

        if (page != null)
        {
            if (rightToLeft)
            {
                // Right-to-left: a spread page goes on the left with getPageNPlus1 on the right,
                // otherwise the previous page is paired on the left.
                if (page.isSpreadPage())
                    SpreadBox.setPages(currentBox, page, getPageNPlus1(), force);
                else
                    SpreadBox.setPages(currentBox, page.getPreviousPage(), page, force);
            }
            else
            {
                // Left-to-right: a page first in its spread goes on the right with getPage0 on the
                // left, otherwise it opens the spread with its next page.
                if (page.isFirstInSpread())
                    SpreadBox.setPages(currentBox, getPage0(), page, force);
                else
                    SpreadBox.setPages(currentBox, page, page.getNextPage(), force);
            }
        }

        fitWidth = shouldFitWidth();
        scale = currentBox.getScale(fitWidth);
        float centeredOffset = currentBox.getCenteredOffset();
        // The spread is anchored at spreadGap from the left when the page is first in its spread
        // (left-to-right), or at getRightSpreadX when it is last (right-to-left). Any other page
        // is centered.
        offsetX = (rightToLeft ? currentPage.isLastInSpread() : currentPage.isFirstInSpread()) ? (rightToLeft ? getRightSpreadX() : spreadGap) : centeredOffset;
        offsetY = 0;

        // Neighbour spreads are prepared for the new current page.
        updateNextBox(force);
        // Both neighbour updates read currentPage, so they must run after it is assigned above.
        updatePrevBox(force);

        // Same refresh as updateSpreads, but the listener receives the requested page.
        currentBox.leftLink.reset();
        currentBox.rightLink.reset();
        currentBox.subscribe();
        currentBox.clear();
        postInvalidate();
        if (getListener() != null)
        {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
        }
    }

    @Override
    public void updateNextBox(boolean force)
    {
        // Never share the box instance with the current spread
        if (nextBox == currentBox)
        {
            nextBox = new SpreadBox();
        }
        // A next spread exists only when the current page has a next page and is not last in its
        // spread. Otherwise an empty box gives width 0, so the spread is neither drawn nor
        // scrolled to.
        if (currentPage != null && currentPage.getNextPage() != null && !currentPage.isLastInSpread())
        {
            if (rightToLeft)
            {
                // Right-to-left on page 2: the next spread holds only the following page, on the
                // left.
                if (currentPage.pageNumber == 2)
                {
                    SpreadBox.setPages(nextBox, currentPage.getNextPage(), null, force);
                }
                else
                {
                    SpreadBox.setPages(nextBox, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), force);
                }
            }
            else
            {
                // Left-to-right: after a page that opens a spread, the next spread starts right
                // after it. Otherwise it starts two pages on, and getPageNPlus1 fills a missing
                // partner.
                if (currentPage.isFirstInSpread() && !(currentPage instanceof IssuePage))
                {
                    SpreadBox.setPages(nextBox, currentPage.getNextPage(), currentPage.getNextPage().getNextPage(), force);
                }
                else
                {
                    Page leftPage = currentPage.getNextPage().getNextPage();
                    if (leftPage != null)
                    {
                        Page rightPage = leftPage.getNextPage() == null ? getPageNPlus1() : leftPage.getNextPage();
                        SpreadBox.setPages(nextBox, leftPage, rightPage, force);
                    }
                }
            }
        }
        else
        {
            nextBox = new SpreadBox();
        }
    }

    @Override
    public void updatePrevBox(boolean force)
    {
        if (prevBox == currentBox)
        {
            prevBox = new SpreadBox();
        }

        // A previous spread exists unless the current page is first in its spread, or, in
        // right-to-left mode, no page lies two steps back.
        if (currentPage != null && (!currentPage.isFirstInSpread() && !(rightToLeft && currentPage.getPreviousPage().getPreviousPage() == null)))
        {
            if (rightToLeft)
            {
                // Right-to-left: a last-in-spread page takes the two pages before it, otherwise
                // the pages three and two steps back.
                if (currentPage.isLastInSpread())
                {
                    SpreadBox.setPages(prevBox, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), force);
                }
                else
                {
                    SpreadBox.setPages(prevBox, currentPage.getPreviousPage().getPreviousPage().getPreviousPage(), currentPage.getPreviousPage().getPreviousPage(), force);
                }
            }
            else
            {
                // Left-to-right on page 2: getPage0 is paired with page 1. Otherwise the spread is
                // the two pages before the current one.
                if (currentPage.pageNumber == 2)
                {
                    SpreadBox.setPages(prevBox, getPage0(), currentPage.getPreviousPage(), force);
                }
                else
                {
                    SpreadBox.setPages(prevBox, currentPage.getPreviousPage().getPreviousPage(), currentPage.getPreviousPage(), force);
                }
            }
        }
        else
        {
            prevBox = new SpreadBox();
        }
    }

    @Override
    public final void handleTouch(MotionEvent event)
    {
        // Touches are dropped without a page, before the view is ready or shown, or when
        // dispatching is not allowed.
        if (currentPage == null || !isReady() || !isShown() || !canDispatch())
        {
            return;
        }

        float pageTop = getPageTop(currentPage, scale);
        // Touches outside the spread's horizontal bounds, with slop included, are dropped.
        if (!currentBox.isNearSpread(event.getX()))
        {
            return;
        }

        if (getListener() != null)
        {
            Page page = currentBox.leftLink.page != null ? currentBox.leftLink.page : currentPage;
            // Past the left page's scaled width, x moves into the right page and the scale takes
            // the height ratio. Example: scale 0.5, left width 1200, raw x 700, offset 0, heights
            // 1000/800: x 100, tdsScale 0.625, page x 160.
            float translatedX = event.getRawX() - offsetX;
            float pw = page.layoutRect.width * scale;
            float tdsScale = scale;
            if (currentBox.rightLink.page != null && translatedX > pw)
            {
                translatedX -= pw;
                page = currentBox.rightLink.page;
                if (currentBox.leftLink.page != null)
                {
                    tdsScale *= ((float) currentBox.leftLink.page.layoutRect.height) / page.layoutRect.height;
                }
            }
            // y in page units: top padding, pan offset and page top are removed before dividing by
            // the matched scale.
            float translatedY = (event.getRawY() - getPaddingTop() - offsetY - pageTop) / tdsScale;
            dispatchTap(event, page, translatedX / tdsScale, translatedY);
        }
    }

    @Override
    public final void initGestures()
    {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event)
            {
                // Without a resolvable activity the tap is not consumed.
                Activity activity = NavigationController.ActivityResolver.resolve(getContext());
                if (activity == null)
                {
                    return false;
                }
                Page page = currentPage;
                if (page == null)
                {
                    return false;
                }

                // Taps beside the spread scroll to the neighbouring spread
                float tapX = event.getX();
                // Example: centered offset 100, spread width 800 and tapSlop 10 send taps left of
                // 90 to the previous spread and right of 910 to the next. A running view animation
                // is cancelled before scrolling.
                if (!currentBox.hasOnlyRight() && tapX < (currentBox.getCenteredOffset() - tapSlop))
                {
                    Animation anim = getAnimation();
                    if (anim != null && !anim.hasEnded())
                    {
                        anim.cancel();
                    }
                    scrollToPrevious(0);
                    return false;
                }

                if (!currentBox.hasOnlyLeft() && tapX > (currentBox.getWidth() + (currentBox.hasOnlyRight() ? spreadGap : currentBox.getCenteredOffset()) + tapSlop))
                {
                    Animation anim = getAnimation();
                    if (anim != null && !anim.hasEnded())
                    {
                        anim.cancel();
                    }
                    scrollToNext(0);
                    return false;
                }

                // The same left/right split as handleTouch, but x is left in scaled pixels rather
                // than divided by the scale.
                ArticleLink link = (currentBox.leftLink.page != null) ? currentBox.leftLink : currentBox.rightLink;
                page = link.page;
                if (page == null || page.layoutRect == null)
                {
                    return false;
                }

                float translatedX = event.getRawX() - offsetX;
                float pw = page.layoutRect.width * scale;
                // A tap on the right page or on a two-page spread counts as within the page. A
                // lone page is tested horizontally against its scaled rectangle at its top edge.
                boolean withinPage = true;
                if (currentBox.rightLink.page != null && translatedX > pw)
                {
                    translatedX -= pw;
                    link = currentBox.rightLink;
                    withinPage = true;
                }
                else if (currentBox.leftLink.page != null && currentBox.rightLink.page != null)
                {
                    withinPage = true;
                }
                else
                {
                    RectF pageRect = (currentBox.leftLink != null && currentBox.leftLink.page != null) ? currentBox.leftLink.page.layoutRect.toScaledRectF(scale) : currentBox.rightLink.page.layoutRect.toScaledRectF(scale);
                    withinPage = (currentBox.leftLink.page == null) || pageRect.contains(translatedX, pageRect.top);
                    if (currentBox.rightLink.page != null)
                    {
                        withinPage = withinPage && pageRect.contains(translatedX - pw + currentBox.getWidth(), pageRect.top);
                    }
                }

                Rect rect = new Rect();

                // On API level 35 and up, or with the layout-fullscreen flag set, rect stays
                // empty, so dy is measured from the screen top. Otherwise it is measured from the
                // top of the visible display frame.
                boolean edgeToEdge = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
                boolean layoutFullScreen = (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
                if (!edgeToEdge && !layoutFullScreen)
                {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                }

                float dy = event.getRawY() - rect.top - getPaddingTop() - offsetY - getPageTop(currentPage, scale);

                return openArticle(link, translatedX, dy, AppContext.getComponent().getSettings().singleTapZoom, withinPage);
            }

            @Override
            public boolean onDoubleTap(MotionEvent event)
            {
                // A double tap zooms in first. Once zoomed in, it is treated as an article tap, and
                // beside the articles it zooms out. Taps above the top padding are ignored.
                float pageTop = getPageTop(currentPage, scale);
                if (!currentBox.isNearSpread(event.getX()))
                {
                    return false;
                }
                clearSelection();
                if (event.getRawY() <= getPaddingTop())
                {
                    return false;
                }
                else if (!isZoomedIn())
                {
                    zoomIn();
                }
                else
                {
                    // Once zoomed in, the tap goes to tapArticle with the y shifted by the page
                    // top, and zoomOut is supplied as the callback.
                    return DoublePageNewspaperView.this.tapArticle(currentBox, fitWidth, null, event.getRawX(), event.getRawY() - pageTop, DoublePageNewspaperView.this::zoomOut);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent event)
            {
                return false;
            }
        });
        // Pinch events go through SafeScaleGestureDetector even though supportsPinch reports
        // false.
        scaleDetector = new SafeScaleGestureDetector(getContext(), new ScaleListener());
        setOnTouchListener(new TouchListener());
    }

    /**
     * One spread of up to two pages, one per ArticleLink. As an inner class it reads the outer
     * view's scale, fitWidth, rightToLeft and size.
     */
    public final class SpreadBox implements DisplayBox
    {
        public final ArticleLink leftLink = createLink();
        public final ArticleLink rightLink = createLink();

        public float minScale;
        public float fitScale;

        private DoublePageNewspaperView getOuter()
        {
            return DoublePageNewspaperView.this;
        }

        /**
         * Reloads only when forced or when either page differs by identity. It then recomputes the
         * scales and gives each present page a clip derived from the left half of the view at the
         * box's scale.
         */
        public static void setPages(SpreadBox box, Page leftPage, Page rightPage, boolean forceReload)
        {
            ArticleLink leftLink = box.leftLink;
            ArticleLink rightLink = box.rightLink;

            if (forceReload
                    || leftLink.page != leftPage
                    || rightLink.page != rightPage)
            {
                leftLink.setPage(leftPage);
                rightLink.setPage(rightPage);
                box.updateMinScale();

                DoublePageNewspaperView outer = box.getOuter();

                Rect clip = clipToBounds(new Rect(0, 0, outer.getViewWidth() / 2, outer.getViewHeight()));

                if (leftLink.page != null)
                {
                    leftLink.setClip(new PageClip(leftLink.page.pageNumber, clip, box.getScale(outer.fitWidth)));
                }
                if (rightLink.page != null)
                {
                    rightLink.setClip(new PageClip(rightLink.page.pageNumber, clip, box.getScale(outer.fitWidth)));
                }
            }
        }

        @Override
        public final ArticleLink[] getLinks()
        {
            return new ArticleLink[]
                    {
                            leftLink,
                            rightLink
                    };
        }

        @Override
        public final boolean isFitWidth()
        {
            return fitWidth;
        }

        @Override
        public final boolean hasOnlyLeft()
        {
            SpreadBox box = currentBox;
            return keepsLoneHalf() && box.leftLink.page != null && box.rightLink.page == null;
        }

        @Override
        public final boolean hasOnlyRight()
        {
            SpreadBox box = currentBox;
            return keepsLoneHalf() && box.leftLink.page == null && box.rightLink.page != null;
        }

        @Override
        public final int getWidth()
        {
            return getWidth(scale);
        }

        @Override
        public final int getWidth(float scale)
        {
            // Example: left page 1200 wide and 1000 tall, right page 1000 wide and 800 tall, scale
            // 0.5: w1 600, right scale 0.625, w2 625, width 1225.
            Page leftPage = leftLink.page, rightPage = rightLink.page, positionPage;
            if ((leftPage == null) && (rightPage == null))
            {
                return 0;
            }
            positionPage = leftPage != null ? leftPage : rightPage;
            float w1 = leftPage != null ? positionPage.layoutRect.toScaledRectF(scale).width() : 0;
            float w2 = 0;
            // The second page is scaled to the height of the first one
            Page otherPage = rightPage != null
                    ? rightPage
                    : leftPage;
            // Left-to-right, a lone left page of a spread is counted twice, reserving the empty
            // right half. In right-to-left mode, or shown alone, it counts once.
            if (rightPage != null || (!rightToLeft && keepsLoneHalf()))
            {
                w2 = otherPage.layoutRect.toScaledRectF(scale * positionPage.layoutRect.height / otherPage.layoutRect.height).width();
            }
            return (int) (w1 + w2);
        }

        @Override
        public final int getHeight()
        {
            return getHeight(DoublePageNewspaperView.this.scale);
        }

        @Override
        public final int getHeight(float scale)
        {
            // The height comes from the left page when present, at the given scale, with no height
            // matching.
            Page leftPage = leftLink.page, rightPage = rightLink.page;
            if ((leftPage == null) && (rightPage == null))
            {
                return 0;
            }
            return (int) ((leftPage != null) ? leftPage.layoutRect.toScaledRectF(scale).height() : rightPage.layoutRect.toScaledRectF(scale).height());
        }

        @Override
        public final void subscribe()
        {
            io.reactivex.disposables.CompositeDisposable disposables = subscriptions;
            io.reactivex.disposables.Disposable leftSubscription = leftLink.observe(new WeakReference<>(DoublePageNewspaperView.this));
            io.reactivex.disposables.Disposable rightSubscription = rightLink.observe(new WeakReference<>(DoublePageNewspaperView.this));
            io.reactivex.disposables.Disposable[] added = new io.reactivex.disposables.Disposable[2];
            int i = 0;
            added[0] = leftSubscription;
            added[1] = rightSubscription;
            // Both subscriptions are kept unless the container is already disposed
            disposables.addAll(added);
        }

        @Override
        public final void clear()
        {
            leftLink.clear();
            rightLink.clear();
        }

        @Override
        public final int getOffsetFor(float scale)
        {
            // A spread wider than fit is placed flush at 0. Otherwise the leftover width is split
            // evenly: view 1000 and spread 800 give 100.
            if (isBeyondFit(scale))
            {
                return 0;
            }
            return (getViewWidth() - getWidth(scale)) / 2;
        }

        @Override
        public final int getCenteredOffset()
        {
            return getOffsetFor(scale);
        }

        @Override
        public final float getScale(boolean fitWidth)
        {
            return fitWidth ? fitScale : minScale;
        }

        @Override
        public final float getFitScale()
        {
            return fitScale;
        }

        @Override
        public final float getMinScale()
        {
            return minScale;
        }

        @Override
        public final boolean isBeyondFit(float scale)
        {
            // A zero scale or a zero fitScale never counts as beyond fit.
            return (scale != 0) && (fitScale != 0) && (scale > fitScale);
        }

        @Override
        public final void updateMinScale()
        {
            // minScale is the largest view-height-to-page-height ratio and is capped at fitScale.
            // If the view is unmeasured, minScale stays 0 and fitScale keeps its old value.
            minScale = 0;
            float viewH = getViewHeight();
            float viewW = getViewWidth();
            if ((viewH <= 0) || (viewW <= 0))
            {
                return;
            }
            if (leftLink.page != null)
            {
                minScale = Math.max(minScale, viewH / leftLink.page.layoutRect.height);
            }
            if (rightLink.page != null)
            {
                minScale = Math.max(minScale, viewH / rightLink.page.layoutRect.height);
            }
            // Doubling here and in getWidth makes a lone page always count as half of the spread
            // width. Example: view 1000 and width 2400 give fitScale about 0.417, which also caps
            // minScale.
            int w1 = getWidth(1.0f);
            // A lone page only takes half of the view width, unless the view shows pages alone
            if (keepsLoneHalf() && (leftLink.page == null || (rightLink.page == null && rightToLeft)))
            {
                w1 *= 2;
            }
            float fitFactor = viewW / w1;
            fitScale = fitFactor;
            if (minScale > fitFactor)
            {
                minScale = fitFactor;
            }
        }

        @Override
        public final boolean isNearSpread(float touchX)
        {
            // Once zoomed beyond fit, every x counts as near the spread.
            if (isBeyondFit(scale))
            {
                return true;
            }

            float leftLinkX;
            // An anchored lone page starts at spreadGap, or at getRightSpreadX in right-to-left
            // mode. Other spreads start at the centered offset, and the touch must fall within
            // both page widths plus tapSlop either side.
            if (rightToLeft ? hasOnlyLeft() : hasOnlyRight())
            {
                leftLinkX = rightToLeft? getRightSpreadX() : spreadGap;
            }
            else
            {
                leftLinkX = getCenteredOffset();
            }

            if (touchX > (leftLinkX - tapSlop))
            {
                int leftW = (int) (leftLink.page != null ? leftLink.page.layoutRect.toScaledRectF(scale).width() : 0);
                int rightW = (int) (rightLink.page != null ? rightLink.page.layoutRect.toScaledRectF(scale).width() : 0);
                if (touchX < (leftW + rightW + leftLinkX + tapSlop))
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Width of the right page at the outer scale, matched to the left page's height. It is 0
         * without a right page.
         */
        public final float getSecondPageWidth()
        {
            float result = 0;
            if (rightLink == null || rightLink.page == null)
            {
                return 0;
            }
            Page rightPage = rightLink.page;
            if (leftLink == null || leftLink.page == null)
            {
                result = rightPage.layoutRect.toScaledRectF(scale).width();
            }
            else
            {
                Page leftPage = leftLink.page;
                result = rightPage.layoutRect.toScaledRectF(scale * leftPage.layoutRect.height / rightPage.layoutRect.height).width();
            }

            return result;
        }

        public final void draw(Canvas canvas, float x, float y, float scaleToDraw, boolean isCurrent)
        {
            Page page1 = leftLink.page, page2 = rightLink.page;
            if ((page1 == null) && (page2 == null))
            {
                return;
            }

            // rect1 is the left page (or the only one) and rect2 the right page (or the only one),
            // both already scaled. Their height ratio times scaleToDraw gives the right page's
            // matched scale.
            RectF rect1 = (page1 == null ? page2 : page1).layoutRect.toScaledRectF(scaleToDraw);
            RectF rect2 = (page2 == null ? page1 : page2).layoutRect.toScaledRectF(scaleToDraw);

            // IssuePage links are neither drawn nor given a loader. Loaders are centered
            // horizontally on their page.
            if (!(leftLink.page instanceof IssuePage))
            {
                leftLink.drawPage(canvas, scaleToDraw, x, y, isCurrent);

                if (leftLink.page != null && leftLink.isCardVisible(cardLayout))
                {
                    float w = leftLink == null || leftLink.page == null
                            ? 0
                            : leftLink.page.layoutRect.toScaledRectF(scale).width();
                    getNewspaperRenderView().placeLoader(leftLink.page.pageNumber, x + w / 2.0f, leftLink.isSelected(), cardLayout != null && cardLayout.containsPage(leftLink.page.pageNumber));
                }
            }

            if (!(rightLink.page instanceof IssuePage))
            {
                rightLink.drawPage(canvas, rect1.height() * scaleToDraw / rect2.height(), x + (leftLink.page != null ? rect1.width() : 0), y, isCurrent);

                if (rightLink.page != null && rightLink.isCardVisible(cardLayout))
                {
                    getNewspaperRenderView().placeLoader(rightLink.page.pageNumber, x + (leftLink.page != null ? rect1.width() : 0) + getSecondPageWidth() / 2.0f, rightLink.isSelected(), cardLayout != null && cardLayout.containsPage(rightLink.page.pageNumber));
                }
            }

            if (showShadow && (leftLink.page != null) && (rightLink.page != null))
            {
                float startSx = rect1.width() + x;
                // The shadow reaches 173 scaled units to each side of the fold, and its bottom is
                // the view height minus y.
                float shadowWidth = 173 * scaleToDraw;
                spreadShadow.setBounds((int) (startSx - shadowWidth),
                        Math.round(y),
                        (int) (rect1.width() + x + shadowWidth),
                        DoublePageNewspaperView.this.getHeight() - Math.round(y));
                spreadShadow.draw(canvas);
            }

            // Edge widths use each page's own scale without height matching. w is their sum, and
            // the last drawEdge argument marks the right page.
            int w1 = (leftLink.page == null) ? 0 : (int) leftLink.page.layoutRect.toScaledRectF(scaleToDraw).width();
            int w2 = (rightLink.page == null) ? 0 : (int) rightLink.page.layoutRect.toScaledRectF(scaleToDraw).width();
            int w = w1 + w2;
            if (w1 > 0)
            {
                leftLink.drawEdge(canvas, x, y, w1, w, false);
            }
            if (w2 > 0)
            {
                rightLink.drawEdge(canvas, x, y, w2, w, true);
            }
        }
    }
}
