/*
 * Keeps the state behind one page-slider strip and loads its page previews. It holds the issue's
 * library item and article layout, the spreads and labels, and an LRU cache of preview entries
 * keyed by page. PageSliderPageView reads and fills that cache under the cache's own lock.
 * loadVisiblePages finds the downloaded pages the article layout contains, reports the ones not
 * queued before, and streams the ones not yet requested through a one-second delay into thumbnail
 * tasks subscribed on a single loader thread. notifyPagesLoaded evicts cached previews and posts a
 * refresh to the slider view's handler.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;

import com.evsanor.bp.android.R;

import app.account.ThreadPoolManager;

import app.layout2.Page;

import io.reactivex.internal.operators.observable.ObservableDelay;
import io.reactivex.internal.operators.observable.ObservableFlatMapSingle;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

import io.reactivex.internal.operators.single.SingleFromCallable;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import app.library.MyLibraryItem;

import app.pageslider.thumbs.PageLabel;
import app.pageslider.thumbs.PageSliderWrapperMapper;
import app.pageslider.thumbs.PreferenceWriter;
import app.pageslider.thumbs.RefreshPagesRunnable;
import app.pageslider.thumbs.SliderItem;
import app.pageslider.thumbs.ZipFileLoadConsumer;

import cards.ArticleCardLayout;

import app.catalog2.ZipSubscriber;

import io.reactivex.schedulers.Schedulers;

import app.gallery.ErrorLogConsumer;

import app.di3.AppContext;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import androidx.collection.LruCache;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

public class PageSliderController implements PageSliderView.SliderController {

    /** The slider view whose pages this controller loads. */
    public final PageSliderView sliderView;

    public PageSliderController(PageSliderView sliderView) {
        this.sliderView = sliderView;
    }

    @Override
    public PageSliderView getSliderView() {
        return sliderView;
    }

    /**
     * One core thread, at most one thread, and an unbounded queue, so tasks run one at a time in
     * submission order. The field is static, so every controller shares that thread.
     */
    public static final ExecutorScheduler loader = new ExecutorScheduler(new ThreadPoolExecutor(1, 1,
            1L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new ThreadPoolManager.NamedThreadFactory("PageSliderController")), false);

    public final CompositeDisposable pageSubscriptions = new CompositeDisposable();
    /**
     * Read from resources once per controller; PageSliderPageView.IMAGE_HEIGHT reads the same
     * dimension.
     */
    public final int itemImageHeight = AppContext.getInstance().context.getResources()
            .getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public Page currentPage;
    public HashMap<Integer, List<Page>> pageGroups = new HashMap<>();
    public MyLibraryItem libraryItem;
    public ArticleCardLayout articleCardLayout;
    public ZipFile zipFile;
    public ArrayList<PageLabel> labels = new ArrayList<>();
    public boolean released;
    /**
     * Holds at most 20 entries, because LruCache counts each entry as 1 unless sizeOf is
     * overridden. Lookups rely on Page's equals and hashCode, and callers lock this cache object.
     */
    public final LruCache<Page, Entry> bitmapCache = new LruCache<>(20);
    /**
     * Page numbers that loadVisiblePages skips when starting loads. The set also serves as the
     * lock for that method's whole pass.
     */
    public final HashSet<Integer> requestedPages = new HashSet<>();
    /**
     * Page numbers loadVisiblePages has already passed to notifyPagesLoaded, so later passes do
     * not report them again; guarded by its own lock inside requestedPages.
     */
    public final HashSet<Integer> queuedPages = new HashSet<>();
    public final CompositeDisposable loadSubscriptions = new CompositeDisposable();

    public boolean paused;
    /** Whether the slider panel is shown; previews load only while it is. */
    public boolean open;
    /** The strip's spreads, in reading order. */
    public ArrayList<SliderItem> items = new ArrayList<>();
    /** Numbers of the pages the issue's PDF holds. Lock the set itself to read or change it. */
    public final HashSet<Integer> pdfPages = new HashSet<>();
    /** The load of the issue's thumbnails archive (subscribeZip). */
    public Disposable subscription;
    public ArrayList pendingLoads = new ArrayList<>();

    /**
     * Finds the group in pageGroups that contains the page and returns its numbers as a range,
     * lowest first: one element if both ends match, two otherwise. Returns null for a null page, a
     * page in no group, or an empty group. Groups are matched with List.contains, and HashMap
     * order decides which group wins if several hold the page. Example: a group [12, 13] gives
     * {12, 13}, and a group [5] gives {5}.
     */
    public final int[] getPageRange(Page page) {
        List<Page> group = null;
        if ((page != null) && (pageGroups != null)) {
            for (List<Page> g : pageGroups.values()) {
                if (g.contains(page)) {
                    group = g;
                    break;
                }
            }
        }
        if ((group == null) || group.isEmpty()) {
            return null;
        }
        int pageStart = group.get(0).pageNumber;
        int pageEnd;
        if (group.size() > 1) {
            pageEnd = group.get(group.size() - 1).pageNumber;
        } else {
            pageEnd = pageStart;
        }
        // Only the first and last entries are read, so a descending group [13, 12] still gives
        // {12, 13}; middle entries are not checked.
        int min = Math.min(pageStart, pageEnd);
        int max = Math.max(pageStart, pageEnd);
        if (min == max) {
            return new int[]{min};
        } else {
            return new int[]{min, max};
        }
    }

    public final void loadVisiblePages() {
        // Disposes the previous pass's pending loads before anything else, so only the latest pass
        // keeps running. Errors thrown while setting up the pass are logged, not rethrown.
        loadSubscriptions.clear();
        try {
            // check terminate conditions
            if (released || (libraryItem == null) || (libraryItem.issueLayout == null) || (articleCardLayout == null)) {
                return;
            }

            // Only page numbers from 1 up to the download count are scanned.
            int pageCount = libraryItem.getDownloadCount();

            synchronized(requestedPages) {
                ArrayList<Page> updatePages = new ArrayList<>();
                for (int i = 1; i <= pageCount; i++) {
                    if (articleCardLayout.containsPage(i)) {
                        Page p = libraryItem.issueLayout.getPage(i);
                        if (p != null) {
                            updatePages.add(p);
                        }
                    }
                }
                // Pages seen for the first time are recorded in queuedPages and handed to
                // notifyPagesLoaded, which drops their cached previews so the strip redraws them.
                // Repeat passes do not report the same page again.
                if (!updatePages.isEmpty())  {
                    synchronized (queuedPages) {
                        ArrayList<Page> updated = new ArrayList<>();
                        for (Page p : updatePages) {
                            int pageNumber = p.pageNumber;
                            if (!queuedPages.contains(pageNumber)) {
                                queuedPages.add(p.pageNumber);
                                updated.add(p);
                            }
                        }
                        notifyPagesLoaded(updated);
                    }
                }

                // Removes already-requested pages in place. The index advances only when nothing
                // is removed, so no element is skipped; for example, [3, 4, 5] with 4 requested
                // leaves [3, 5].
                for (int i = 0; i < updatePages.size(); ) {
                    Page p = updatePages.get(i);
                    if (requestedPages.contains(p.pageNumber)) {
                        updatePages.remove(i);
                    } else {
                        i++;
                    }
                }

                if (!updatePages.isEmpty()) {
                    Observable source = Observable.fromIterable(updatePages);
                    TimeUnit unit = TimeUnit.SECONDS;
                    Scheduler scheduler = Schedulers.computation();
                    ObjectHelper.requireNonNull(unit, "unit is null");
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                    // Each page is delayed a second on the computation scheduler, then runs the
                    // thumbnail task that PageSliderWrapperMapper makes for it. Subscription
                    // happens on the single loader thread.
                    Observable pages = new ObservableFlatMapSingle(new ObservableDelay<>(source, 1L, unit, scheduler, false),
                            new PageSliderWrapperMapper(this), false).subscribeOn(loader);
                    // Results go to PreferenceWriter and errors to ErrorLogConsumer. Keeping the
                    // observer in loadSubscriptions lets the next pass's clear() dispose it, which
                    // also cancels delays still pending.
                    LambdaObserver observer = new LambdaObserver<>(new PreferenceWriter(), new ErrorLogConsumer(), Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                    pages.subscribe(observer);
                    loadSubscriptions.add(observer);
                }
            }
        } catch (Throwable t) {
            Logger.log(t);
        }
    }

    /**
     * Returns the first label whose span, from its first to its last page number, covers the page,
     * or null. Each label's pageNumbers must be non-empty, because range[0] is read.
     */
    public final PageLabel findLabel(Page page) {
        if (page == null) {
            return null;
        }
        for (PageLabel pl : labels) {
            int pageNumber = page.pageNumber;
            int[] range = pl.pageNumbers;
            if (pageNumber >= range[0] && pageNumber <= range[range.length - 1]) {
                return pl;
            }
        }
        return null;
    }

    /**
     * A null page clears the current page without touching the library item. For any other page,
     * the library item's priority moves only when the page number changes. The old value comes
     * from getCurrentPage, so an unset page first falls back to the library item's saved page.
     * libraryItem must be set whenever a non-null page is passed.
     */
    public final void setCurrentPage(Page page) {
        if (page == null) {
            currentPage = null;
        } else {
            Page oldPage = getCurrentPage();
            currentPage = page;
            if ((oldPage == null) || (oldPage.pageNumber != page.pageNumber)) {
                libraryItem.setPriority(page.pageNumber);
            }
        }
    }

    /**
     * Resolves the current page lazily from the library item's saved page number and caches it. It
     * stays null until the library item and its layout exist.
     */
    public final Page getCurrentPage() {
        if ((currentPage == null) && (libraryItem != null) && (libraryItem.issueLayout != null)) {
            currentPage = libraryItem.issueLayout.getPage(libraryItem.currentPage);
        }
        return currentPage;
    }

    /**
     * Runs ZipSubscriber on the IO scheduler and hands its result to ZipFileLoadConsumer on the
     * main thread. Errors go to RxJava's default error consumer, which reports them to
     * RxJavaPlugins. The returned observer is the handle for disposing the load.
     */
    public final ConsumerSingleObserver subscribeZip() {
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ZipFileLoadConsumer(this), Functions.ERROR_CONSUMER);
        new SingleFromCallable<>(new ZipSubscriber(2, this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        return observer;
    }


    /**
     * Removes each given page's preview from the cache and posts one RefreshPagesRunnable for just
     * the pages that had an entry. Example: for pages 3, 4 and 5 with only 4 cached, it posts a
     * refresh for [4]. Posting through the slider view's handler moves the refresh off the calling
     * thread.
     */
    public final void notifyPagesLoaded(ArrayList<Page> pages) {
        if (pages.isEmpty()) {
            return;
        }
        final ArrayList<Page> loaded = new ArrayList<>();
        synchronized (bitmapCache) {
            for (Page p : pages) {
                Entry removed = bitmapCache.remove(p);
                if (removed != null) {
                    loaded.add(p);
                }
            }
        }
        if (!loaded.isEmpty()) {
            // the only controller in use is the slider view's own one
            PageSliderView.SliderController sliderController = (PageSliderView.SliderController) this;
            sliderController.getSliderView().handler.post(new RefreshPagesRunnable(sliderController, loaded));
        }
    }

    /** The spread that shows the page on either side; null when none does. */
    public final SliderItem findSliderItem(Page page) {
        // page must be non-null. Each spread is checked on both sides with Page.equals, and the
        // first spread holding the page is returned.
        for (SliderItem item : items) {
            if (page.equals(item.leftPage) || page.equals(item.rightPage)) {
                return item;
            }
        }
        return null;
    }

    /**
     * One cached preview. PageSliderPageView.setImage shows it, tinting stale entries and hiding
     * the logo while an incomplete bitmap is shown.
     */
    public static final class Entry {
        public Bitmap bitmap;
        public boolean stale;
        public boolean complete;
        public Page page;
    }
}
