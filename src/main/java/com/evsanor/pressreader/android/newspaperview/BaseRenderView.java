package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.OverScroller;

import app.di3.AppContext;
import app.layout2.Article;
import app.layout2.IssuePage;
import app.layout2.Page;
import app.layout2.TextBlock;
import app.layout2.TextRect;
import app.neworder.BitmapSplitAction;
import app.settings.dialogs.ErrorHandler;
import app.settings.dialogs.RenderCallback;
import cards.ArticleCardLayout;
import display.DensityUtils;
import ep.odyssey.PdfDocument;
import logging.Logger;
import reporting.PublicationReport;
import ui.BitmapUtils;

import java.io.File;
import java.util.List;

/**
 * Base of the page renderers. It keeps the current page, the scale and the scroll offsets of the
 * shown spread, turns touches into scrolling, flinging, pinching and taps, and leaves the layout of
 * the boxes (one page or a spread, with its neighbours) to the subclass.
 */
public abstract class BaseRenderView extends View {

    /**
     * Gap kept between the current box and its neighbours, in pixels.
     */
    public static final float sharedGap = 8 * DensityUtils.Density;

    /**
     * Largest side of a page clip; bigger clips are scaled down to it so a page bitmap stays
     * within what the canvas can draw.
     */
    public static final int MAX_CLIP_SIDE = 2048;

    public Page currentPage;
    public float scale = 1f;
    public boolean fitWidth;
    public float offsetX;
    public float offsetY;
    /**
     * Direction of the last horizontal move: positive when the content moves right.
     */
    public float velocityX;
    public boolean scaling;
    public boolean rightToLeft;
    public Article selectedArticle;
    public boolean showSelection;
    public boolean showShadow = true;
    public ArticleCardLayout cardLayout;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    public final OverScroller scroller;
    public final RenderWorker renderWorker = new RenderWorker(this);
    public final SparseArray<TileState> tileStates = new SparseArray<>();
    public final Paint selectionPaint = new Paint();
    public final Paint highlightPaint = new Paint();
    public Listener listener;
    public IssuePage page0;
    public IssuePage pageNPlus1;

    /**
     * What the reader hears from the view: taps on articles and taps beside them. A host that also
     * follows page changes implements more than this and is cast to its own type.
     */
    public interface Listener {
        /**
         * Returns whether the article was opened.
         */
        boolean onArticleClick(Article article);

        void onSingleTap();
    }

    /**
     * Receives the result of a finished render request.
     */
    public interface Callback {
        void accept(Object value) throws Exception;
    }

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new OverScroller(context);
        // Selection is a translucent fill, highlights a lighter one, so both keep the page legible.
        selectionPaint.setColor(0x553F8FD2);
        highlightPaint.setColor(0x40FFD54F);
        initBoxes();
    }

    public abstract DisplayBox getDisplayBox();

    public abstract DisplayBox getSiblingBoxNext();

    public abstract DisplayBox getSiblingBoxPrev();

    public abstract void initBoxes();

    /**
     * Drags the current box past the edges: switches to a neighbour or clamps the offsets. Returns
     * whether the current box changed.
     */
    public abstract boolean handleEdgeScroll();

    public abstract void setCurrentPage(Page page, boolean force);

    public abstract void updateNextBox(boolean force);

    public abstract void updatePrevBox(boolean force);

    /**
     * A touch that went down on the view, while it is ready.
     */
    public abstract void handleTouch(MotionEvent event);

    public abstract void saveFitWidth(boolean fitWidth);

    /**
     * What part of which pages the reader sees now, for the reading report.
     */
    public abstract PublicationReport.PageView[] getRenderViewAlsaNoData();

    public final void setCurrentPage(Page page) {
        setCurrentPage(page, false);
    }

    public void releaseBoxes() {
        subscriptions.clear();
        synchronized (tileStates) {
            tileStates.clear();
        }
    }

    /**
     * Whether a pinch zooms freely. Otherwise a pinch only switches between the two fixed scales.
     */
    public boolean supportsPinch() {
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public NewspaperRenderView getNewspaperRenderView() {
        return (NewspaperRenderView) getParent();
    }

    public int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public boolean isReady() {
        return currentPage != null && getViewWidth() > 0 && getViewHeight() > 0 && getDisplayBox() != null;
    }

    /**
     * Touches are not handed on during a pinch or while an animation of the view runs.
     */
    public boolean canDispatch() {
        Animation animation = getAnimation();
        return !scaling && (animation == null || animation.hasEnded());
    }

    /**
     * Pannable when the page fills the view's width, so it scrolls inside the view instead of
     * switching spreads at every drag.
     */
    public boolean isPannable() {
        DisplayBox box = getDisplayBox();
        return box != null && (fitWidth || box.isBeyondFit(scale));
    }

    public boolean isZoomedIn() {
        DisplayBox box = getDisplayBox();
        return box != null && scale > box.getMinScale() + 0.0001f;
    }

    public void zoomIn() {
        setFitWidth(true);
    }

    public void zoomOut() {
        setFitWidth(false);
    }

    /**
     * Stores the choice for the issue, then lays out the current page again, which reads it back.
     */
    public final void setFitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;
        if (currentPage == null) {
            return;
        }
        saveFitWidth(fitWidth);
        setCurrentPage(currentPage, true);
    }

    /**
     * Top of the page inside the view: pages lower than the view are centred vertically.
     */
    public float getPageTop(Page page, float scale) {
        if (page == null || page.layoutRect == null) {
            return 0;
        }
        float height = page.layoutRect.height * scale;
        return height < getViewHeight() ? (getViewHeight() - height) / 2f : 0;
    }

    public float getSiblingNextX() {
        return offsetX + getDisplayBox().getWidth() + sharedGap;
    }

    public float getSiblingPrevX() {
        DisplayBox prev = getSiblingBoxPrev();
        return offsetX - sharedGap - prev.getWidth(prev.getScale(fitWidth));
    }

    /**
     * The left edge was reached: a running fling stops there.
     */
    public void clampLeftEdge() {
        scroller.forceFinished(true);
        velocityX = 0;
    }

    public void clampRightEdge() {
        scroller.forceFinished(true);
        velocityX = 0;
    }

    /**
     * Limits a page clip to MAX_CLIP_SIDE, keeping its proportions.
     */
    public static Rect clipToBounds(Rect rect) {
        int side = Math.max(rect.width(), rect.height());
        if (side <= MAX_CLIP_SIDE) {
            return rect;
        }
        float ratio = (float) MAX_CLIP_SIDE / side;
        return new Rect(rect.left, rect.top, rect.left + Math.round(rect.width() * ratio), rect.top + Math.round(rect.height() * ratio));
    }

    public ArticleLink createLink() {
        return new ArticleLink(this);
    }

    /**
     * Empty page that stands before the first page, so the first page shows on the right half of
     * its spread.
     */
    public Page getPage0() {
        Page first = currentPage == null ? null : firstPage();
        if (first == null) {
            return null;
        }
        if (page0 == null || page0.issueLayout != first.issueLayout) {
            page0 = createBlankPage(first, 0);
        }
        return page0;
    }

    /**
     * Empty page that stands after the last page, so a last page without a partner keeps its half.
     */
    public Page getPageNPlus1() {
        if (currentPage == null) {
            return null;
        }
        List<Page> pages = currentPage.issueLayout.getPageList(false);
        if (pages == null || pages.isEmpty()) {
            return null;
        }
        Page last = pages.get(pages.size() - 1);
        if (pageNPlus1 == null || pageNPlus1.issueLayout != last.issueLayout) {
            pageNPlus1 = createBlankPage(last, pages.size() + 1);
        }
        return pageNPlus1;
    }

    private Page firstPage() {
        List<Page> pages = currentPage.issueLayout.getPageList(false);
        return pages == null || pages.isEmpty() ? null : pages.get(0);
    }

    private static IssuePage createBlankPage(Page like, int number) {
        IssuePage page = new IssuePage();
        page.issueLayout = like.issueLayout;
        page.issue = like.issue;
        page.pageNumber = number;
        // Same size as its neighbour, so the spread keeps its proportions.
        page.layoutRect = like.layoutRect;
        return page;
    }

    public void scrollToNext(int duration) {
        scrollToBox(getSiblingBoxNext());
    }

    public void scrollToPrevious(int duration) {
        scrollToBox(getSiblingBoxPrev());
    }

    private void scrollToBox(DisplayBox box) {
        if (box == null || box.getWidth() <= 0) {
            return;
        }
        for (ArticleLink link : box.getLinks()) {
            if (link.page != null && !(link.page instanceof IssuePage)) {
                setCurrentPage(link.page, false);
                return;
            }
        }
    }

    /**
     * Shows the page of the article and marks the article.
     */
    public void showArticle(Article article) {
        if (article == null || article.thumbnail == null) {
            return;
        }
        setCurrentPage(article.thumbnail, false);
        selectedArticle = article;
        showSelection = true;
        postInvalidate();
    }

    public void clearSelection() {
        if (showSelection || selectedArticle != null) {
            showSelection = false;
            selectedArticle = null;
            postInvalidate();
        }
    }

    /**
     * The article whose region (its rects on the page, the layout's entries) lies under the point,
     * in unscaled units from the page's top left.
     */
    public static Article findArticle(Page page, float x, float y) {
        if (page == null || page.areas == null) {
            return null;
        }
        for (Article article : page.areas) {
            for (Object rect : article.entries) {
                TextRect r = (TextRect) rect;
                if (x >= r.left && x <= r.left + r.width && y >= r.top && y <= r.top + r.height) {
                    return article;
                }
            }
        }
        return null;
    }

    /**
     * A press on a page: the article under it is marked while the finger is down.
     */
    public void dispatchTap(MotionEvent event, Page page, float x, float y) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selectedArticle = findArticle(page, x, y);
                showSelection = selectedArticle != null;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearSelection();
                break;
            default:
                break;
        }
    }

    /**
     * A single tap at x, y (pixels from the link's page origin). Off the page, or beside every
     * article, it toggles the reader's controls; on an article it opens it. With autoCenter the
     * article is marked while it opens.
     */
    public boolean openArticle(ArticleLink link, float x, float y, boolean autoCenter, boolean withinPage) {
        Listener listener = this.listener;
        if (listener == null) {
            return false;
        }
        Article article = withinPage && link != null ? findArticle(link.page, x / scale, y / scale) : null;
        if (article == null) {
            listener.onSingleTap();
            return false;
        }
        if (autoCenter) {
            selectedArticle = article;
            showSelection = true;
            postInvalidate();
        }
        return listener.onArticleClick(article);
    }

    /**
     * A double tap when zoomed in: the article under rawX, y (y from the page top) opens. Without a
     * link the one under rawX is used; onMiss runs when no article is there.
     */
    public boolean tapArticle(DisplayBox box, boolean fitWidth, ArticleLink link, float rawX, float y, Runnable onMiss) {
        float scale = box.getScale(fitWidth);
        float x = rawX - offsetX;
        if (link == null) {
            for (ArticleLink candidate : box.getLinks()) {
                if (candidate.page == null || candidate.page.layoutRect == null) {
                    continue;
                }
                float width = candidate.page.layoutRect.width * scale;
                if (x <= width) {
                    link = candidate;
                    break;
                }
                x -= width;
            }
        }
        Article article = link == null ? null : findArticle(link.page, x / scale, (y - getPaddingTop() - offsetY) / scale);
        if (article != null && listener != null) {
            return listener.onArticleClick(article);
        }
        if (onMiss != null) {
            onMiss.run();
        }
        return false;
    }

    /**
     * Fills the rectangles of the selected article; x, y is where its page's origin is drawn.
     */
    public void drawSelection(Canvas canvas, float x, float y, float scale) {
        Article article = selectedArticle;
        if (article == null || article.textBlocks == null) {
            return;
        }
        for (TextBlock block : article.textBlocks) {
            for (Object rect : block.rects) {
                RectF r = ((TextRect) rect).toScaledRectF(scale);
                r.offset(x, y);
                canvas.drawRect(r, selectionPaint);
            }
        }
    }

    /**
     * Runs after the subclass has drawn the pages, so the highlights lie on top of them.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DisplayBox box = getDisplayBox();
        if (box == null || !AppContext.getInstance().getSettings().isShowHighlightFullScreen()) {
            return;
        }
        for (Object item : box.getBoxes()) {
            PageBox pageBox = (PageBox) item;
            if (pageBox == null) {
                continue;
            }
            for (Object rect : pageBox.rects) {
                canvas.drawRect((RectF) rect, highlightPaint);
            }
        }
    }

    public void initGestures() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        scaleDetector = new SafeScaleGestureDetector(getContext(), new ScaleListener());
        setOnTouchListener(new TouchListener());
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            float previous = offsetX;
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            velocityX = offsetX - previous;
            handleEdgeScroll();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scales depend on the view size, so the boxes are laid out again.
        if (currentPage != null && w > 0 && h > 0) {
            setCurrentPage(currentPage, true);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        renderWorker.start();
    }

    @Override
    public void onDetachedFromWindow() {
        renderWorker.stop();
        releaseBoxes();
        super.onDetachedFromWindow();
    }

    /**
     * Draws the page, as tall as the view, from the PDF of the issue that holds it into the cached
     * background image ("p" + index + "_bg.jpg") that BitmapSplitAction cuts into tiles. A page that
     * no open PDF holds keeps the image there is.
     */
    void renderBackground(int pageIndex) {
        ArticleCardLayout layout = cardLayout;
        PdfDocument pdf = layout != null ? layout.getPdfDocument(pageIndex) : null;
        if (pdf == null) {
            return;
        }
        BitmapUtils.DecodeOptions options = new BitmapUtils.DecodeOptions();
        options.fromPdf = true;
        options.pdfDocument = pdf;
        Bitmap bitmap = BitmapUtils.decodePage(new File(getContext().getCacheDir(), "p" + pageIndex + "_bg.jpg"),
                layout.item, pageIndex, null, 0, Math.max(1, getHeight()), options);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Background tiles of a page (a 3x3 cut of its cached background image), loaded by the render
     * worker on first request; they stand in for the page while its own bitmap is missing.
     */
    public TileState loadTiles(int pageIndex) {
        TileState state;
        synchronized (tileStates) {
            state = tileStates.get(pageIndex);
            if (state != null) {
                return state;
            }
            state = new TileState(new PageKey(this, pageIndex));
            tileStates.put(pageIndex, state);
        }
        renderWorker.request(new RenderRequest(state));
        return state;
    }

    /**
     * Moves the view's offsets with a finger drag and flings; reports taps.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaling || getDisplayBox() == null) {
                return false;
            }
            offsetX -= distanceX;
            velocityX = -distanceX;
            if (isPannable()) {
                // Vertical scrolling stays within the page: from its top to its bottom edge.
                float minY = Math.min(0, getViewHeight() - getDisplayBox().getHeight());
                offsetY = Math.max(minY, Math.min(0, offsetY - distanceY));
            }
            handleEdgeScroll();
            postInvalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            DisplayBox box = getDisplayBox();
            if (scaling || box == null) {
                return false;
            }
            if (isPannable()) {
                int minX = Math.min(0, getViewWidth() - box.getWidth()) - getViewWidth();
                int minY = Math.min(0, getViewHeight() - box.getHeight());
                // The horizontal range reaches one view width past each edge, so a fling can carry
                // on into the neighbour, which handleEdgeScroll switches to.
                scroller.fling(Math.round(offsetX), Math.round(offsetY), Math.round(vX), Math.round(vY), minX, getViewWidth(), minY, 0);
                postInvalidateOnAnimation();
            } else if (vX < 0 && offsetX <= box.getCenteredOffset()) {
                scrollToNext(0);
            } else if (vX > 0 && offsetX >= box.getCenteredOffset()) {
                scrollToPrevious(0);
            }
            // Otherwise the drag already turned the page, and the new one only settles in place.
            return true;
        }
    }

    /**
     * Pinch zoom. Without free zoom a pinch out switches to fit width and a pinch in back.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public float total = 1f;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            total = 1f;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            total *= factor;
            DisplayBox box = getDisplayBox();
            if (!supportsPinch() || box == null) {
                return true;
            }
            float newScale = Math.max(box.getMinScale(), Math.min(box.getFitScale() * 4, scale * factor));
            float ratio = newScale / scale;
            // Zooms around the fingers: the point under the focus stays in place.
            offsetX = detector.getFocusX() - (detector.getFocusX() - offsetX) * ratio;
            offsetY = Math.min(0, detector.getFocusY() - (detector.getFocusY() - offsetY) * ratio);
            scale = newScale;
            postInvalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
            if (supportsPinch()) {
                DisplayBox box = getDisplayBox();
                fitWidth = box != null && scale >= box.getFitScale();
                handleEdgeScroll();
                postInvalidate();
            } else if (total > 1.1f && !isZoomedIn()) {
                zoomIn();
            } else if (total < 0.9f && isZoomedIn()) {
                zoomOut();
            }
        }
    }

    /**
     * Hands each touch to the pinch and gesture detectors; a finger lifted over a box that is not
     * pannable lets the box settle back in place.
     */
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handleTouch(event);
            }
            boolean handled = gestureDetector != null && !scaling && gestureDetector.onTouchEvent(event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                clearSelection();
                DisplayBox box = getDisplayBox();
                if (box != null && !isPannable() && scroller.isFinished()) {
                    offsetX = box.getCenteredOffset();
                    offsetY = 0;
                    handleEdgeScroll();
                    postInvalidate();
                }
            }
            return handled || action == MotionEvent.ACTION_DOWN;
        }
    }

    /**
     * A page of one view, by its page index, as the tile loader needs it.
     */
    public static final class PageKey {
        public final BaseRenderView owner;
        public final int index;

        public PageKey(BaseRenderView owner, int index) {
            this.owner = owner;
            this.index = index;
        }
    }

    /**
     * The 3x3 background tiles of one page; tiles stays null until all nine are cut.
     */
    public static final class TileState {
        public final PageKey page;
        public volatile Bitmap[][] tiles;
        public int tileWidth;
        public int tileHeight;

        public TileState(PageKey page) {
            this.page = page;
        }

        public boolean isReady() {
            return tiles != null;
        }

        /**
         * Draws the tiles stretched over dst, row by row.
         */
        public void draw(Canvas canvas, RectF dst) {
            Bitmap[][] grid = tiles;
            if (grid == null) {
                return;
            }
            float w = dst.width() / 3f;
            float h = dst.height() / 3f;
            RectF cell = new RectF();
            for (int y = 0; y < 3; y++) {
                for (int x = 0; x < 3; x++) {
                    Bitmap tile = grid[y][x];
                    if (tile != null && !tile.isRecycled()) {
                        cell.set(dst.left + x * w, dst.top + y * h, dst.left + (x + 1) * w, dst.top + (y + 1) * h);
                        canvas.drawBitmap(tile, null, cell, null);
                    }
                }
            }
        }
    }

    /**
     * One piece of work for the render worker: the tiles to prepare, and who hears of the result.
     */
    public static final class RenderRequest {
        public final TileState tiles;
        public final Callback callback;

        public RenderRequest(TileState tiles) {
            this(tiles, null);
        }

        public RenderRequest(TileState tiles, Callback callback) {
            this.tiles = tiles;
            this.callback = callback;
        }
    }

    /**
     * Works through the view's render requests one at a time off the main thread, queuing them
     * when they pile up, and redraws the view when one is done.
     */
    public static final class RenderWorker {
        public final BaseRenderView renderView;
        public final io.reactivex.processors.FlowableProcessor<RenderRequest> requests =
                io.reactivex.processors.PublishProcessor.<RenderRequest>create().toSerialized();
        public io.reactivex.disposables.Disposable subscription;

        public RenderWorker(BaseRenderView view) {
            this.renderView = view;
        }

        @SuppressWarnings("unchecked")
        public synchronized void start() {
            if (subscription != null && !subscription.isDisposed()) {
                return;
            }
            subscription = requests.onBackpressureBuffer()
                    .observeOn(io.reactivex.schedulers.Schedulers.io(), false, 1)
                    .concatMap(new ErrorHandler(1, this))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new RenderCallback(1, this), new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.logError(throwable);
                        }
                    });
        }

        public synchronized void stop() {
            if (subscription != null) {
                subscription.dispose();
                subscription = null;
            }
        }

        public void request(RenderRequest request) {
            requests.onNext(request);
        }

        /**
         * Drops the page's state from the cache, so the next loadTiles for it requests it again.
         */
        private void forget(TileState tiles) {
            synchronized (renderView.tileStates) {
                if (renderView.tileStates.get(tiles.page.index) == tiles) {
                    renderView.tileStates.remove(tiles.page.index);
                }
            }
        }

        /**
         * Draws the page's background from the issue's PDF and cuts it into tiles, on the calling
         * thread. Returns whether the tiles are ready, and hands the tiles to the request's callback
         * when they are.
         */
        public boolean render(RenderRequest request) {
            final TileState tiles = request.tiles;
            if (tiles.tiles == null) {
                try {
                    renderView.renderBackground(tiles.page.index);
                } catch (RuntimeException e) {
                    Logger.logError(e);
                    forget(tiles);
                    return false;
                }
                final boolean[] done = new boolean[1];
                // The split runs while subscribing, so done is set when subscribe returns.
                io.reactivex.Completable.create(new BitmapSplitAction(0, tiles)).subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        done[0] = true;
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.logError(throwable);
                        forget(tiles);
                    }
                });
                if (!done[0]) {
                    return false;
                }
            }
            if (request.callback != null) {
                try {
                    request.callback.accept(tiles);
                } catch (Exception e) {
                    Logger.logError(e);
                }
            }
            return true;
        }
    }
}
