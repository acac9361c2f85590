package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.lang.ref.WeakReference;

import app.layout2.Page;
import cards.ArticleCardLayout;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * One page slot of a display box: the page it shows, the part of it on screen, and its drawing.
 * The page is drawn from the render view's background tiles of that page (BaseRenderView.loadTiles),
 * which the render worker prepares off the main thread and then redraws the view.
 */
public final class ArticleLink {
    /** Width of the shadow drawn along a spread's outer edges, in pixels. */
    private static final float EDGE_WIDTH = 6f;

    public final BaseRenderView view;
    public Page page;
    public PageClip clip;
    private final Paint pagePaint = new Paint();
    private final Paint edgePaint = new Paint();

    public ArticleLink(BaseRenderView view) {
        this.view = view;
        pagePaint.setColor(Color.WHITE);
        edgePaint.setColor(0x33000000);
    }

    /** Shows another page; what was drawn for the old one is dropped. */
    public void setPage(Page page) {
        this.page = page;
        reset();
    }

    public void setClip(PageClip clip) {
        this.clip = clip;
    }

    /**
     * Starts preparing the page's tiles for the observing view; the render worker redraws that view
     * once they are cut. The weak reference keeps a closed view collectable.
     */
    public Disposable observe(WeakReference<BaseRenderView> ref) {
        BaseRenderView target = ref.get();
        if (target != null && page != null) {
            target.loadTiles(page.pageNumber);
        }
        return Disposables.empty();
    }

    /** Forgets the visible part, so the next layout computes it again. */
    public void reset() {
        clip = null;
    }

    /** Drops the page's prepared tiles, so they are cut again when next needed. */
    public void clear() {
        if (page != null) {
            synchronized (view.tileStates) {
                view.tileStates.remove(page.pageNumber);
            }
        }
    }

    /** Lets go of the page once the slot is no longer shown. */
    public void release() {
        clear();
        reset();
        page = null;
    }

    /** The page scaled by scale with its top left corner at x, y. */
    private RectF pageRect(float scale, float x, float y) {
        RectF rect = page.layoutRect.toScaledRectF(scale);
        rect.offsetTo(x, y);
        return rect;
    }

    /**
     * Draws the page: white paper, then its tiles once they are ready. The current spread asks for
     * its tiles at once; the neighbours only draw what is already there.
     */
    public void drawPage(Canvas canvas, float scale, float x, float y, boolean isCurrent) {
        if (page == null || page.layoutRect == null) {
            return;
        }
        RectF rect = pageRect(scale, x, y);
        canvas.drawRect(rect, pagePaint);
        BaseRenderView.TileState tiles = isCurrent || view.tileStates.get(page.pageNumber) != null
                ? view.loadTiles(page.pageNumber) : null;
        if (tiles != null) {
            tiles.draw(canvas, rect);
        }
    }

    /**
     * Draws the shadow along the spread's outer edge of this page: the right edge of the right page
     * (right) or the left edge of the left one. width is this page's width, total the spread's.
     */
    public void drawEdge(Canvas canvas, float x, float y, int width, int total, boolean right) {
        if (page == null || page.layoutRect == null) {
            return;
        }
        float height = page.layoutRect.toScaledRectF((float) width / page.layoutRect.width).height();
        float left = right ? x + total : x - EDGE_WIDTH;
        canvas.drawRect(left, y, left + EDGE_WIDTH, y + height, edgePaint);
    }

    /** Whether the page still shows its loading card: its picture is not ready yet. */
    public boolean isCardVisible(ArticleCardLayout cardLayout) {
        if (page == null) {
            return false;
        }
        BaseRenderView.TileState tiles = view.tileStates.get(page.pageNumber);
        return tiles == null || !tiles.isReady();
    }

    /** Whether this is the page the reader is on. */
    public boolean isSelected() {
        return page != null && page == view.currentPage;
    }
}
