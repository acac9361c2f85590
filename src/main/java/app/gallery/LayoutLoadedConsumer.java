/*
 * Reacts to a loaded issue layout for the newspaper view, and does nothing once the activity is
 * finishing. With more than two pages it first decides whether two facing pages fit. If the issue
 * has pages, it hides the loading view, takes the initial page and article from the intent extras,
 * and starts background article and radio loads. It then shows the pages, wires the page sliders
 * and schedules control hiding and a delayed refresh. With no issue item or no pages, it shows the
 * load error instead. Started subscriptions are added to the view's CompositeDisposable, so
 * disposing that composite cancels them.
 */
package app.gallery;

import android.view.View;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import app.account.NetworkUtils;
import app.account.UiHandlerHolder;
import app.layout2.Article;
import app.layout2.IssueLayout;
import app.library.MyLibraryItem;
import app.reader.IndexedConsumer;
import app.toolbar.ReaderToolbar;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperView.NewspaperViewHost;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

public final class LayoutLoadedConsumer implements io.reactivex.functions.Consumer {
    public final NewspaperView view;
    /**
     * Passed to showPages and, when true, also triggers a postInvalidate of the render view at the
     * end.
     */
    public final boolean invalidate;

    public LayoutLoadedConsumer(NewspaperView newspaperView, boolean z) {
        this.view = newspaperView;
        this.invalidate = z;
    }

    @Override
    public final void accept(Object obj) {
        IssueLayout layout = (IssueLayout) obj;
        NewspaperView newspaperView = this.view;
        String message = "On layout loaded : " + layout.toString();
        Log.v(newspaperView.logTag, message);
        if (!newspaperView.isFinishing()) {
            // The fit check reads pages 2 and 3 of the layout, so it runs only for issues with
            // more than two pages.
            if (newspaperView.issueItem != null && newspaperView.issueItem.getPageCount() > 2) {
                // Check whether two facing pages fit side by side in the render view
                int maxSide = newspaperView.renderView.getHeight() > newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth();
                // Page 2's height is scaled to the render view's short side, and the scaled widths
                // of pages 2 and 3 are compared with 70% of the long side. For example, with a
                // 1000x1600 view, page height 2000 and page widths 1400 each: 1000/2000 x 2800 =
                // 1400 > 0.7 x 1600 = 1120, so doublePageFits is true.
                newspaperView.doublePageFits = (int) ((newspaperView.renderView.getHeight() < newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth()) * 1.0F
                        / newspaperView.issueItem.issueLayout.getPage(2).layoutRect.height * (newspaperView.issueItem.issueLayout.getPage(2).layoutRect.width + newspaperView.issueItem.issueLayout.getPage(3).layoutRect.width)) > maxSide * 0.7;
            }
            MyLibraryItem issueItem = newspaperView.issueItem;
            if (issueItem != null && issueItem.getPageCount() > 0) {
                newspaperView.onPagesReady();
                // The pending-open flag is read and cleared up front, so a queued page open fires
                // once, and only after initialPage has been set from the extras below.
                boolean pendingPageOpen = newspaperView.pendingPageOpen;
                newspaperView.pendingPageOpen = false;
                newspaperView.loadingView.setVisibility(View.GONE);
                BaseBundle extras = newspaperView.getIntent().getExtras();
                if (extras != null) {
                    boolean hasPageNumber = extras.containsKey("page_number");
                    if (hasPageNumber) {
                        // A page_number extra always sets the initial page.
                        newspaperView.initialPage = extras.getInt("page_number");
                    }
                    if (extras.containsKey("article_id")) {
                        Article article = newspaperView.issueItem.issueLayout.findArticle(extras.getString("article_id"));
                        if (article != null) {
                            // An article's thumbnail page is used only when no page_number extra
                            // was given; the scroll to that article is posted 100 ms later.
                            if (!hasPageNumber) {
                                newspaperView.initialPage = article.thumbnail.pageNumber;
                            }
                            UiHandlerHolder.init();
                            UiHandlerHolder.handler.postDelayed(new ScrollToArticleRunnable(newspaperView, false, article), 100L);
                        }
                    }
                }
                if (pendingPageOpen) {
                    newspaperView.openPendingPage();
                }
                IssueLayout regions = newspaperView.issueItem.issueLayout;
                boolean invalidate = this.invalidate;
                if (regions != null && regions.hasAnyArticle()) {
                    // Article data is loaded only when the device is connected and offline mode is
                    // off. The result goes to IndexedConsumer with index 1 on the main thread, and
                    // errors go to RxJava's default error consumer.
                    boolean connected = NetworkUtils.isConnected();
                    io.reactivex.disposables.CompositeDisposable disposables = newspaperView.disposables;
                    if (connected && !newspaperView.offlineMode.isEnabled()) {
                        IssueDataCallable callable = new IssueDataCallable(newspaperView);
                        io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        IndexedConsumer consumer = new IndexedConsumer(1, newspaperView);
                        io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.ERROR_CONSUMER;
                        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(consumer, onError);
                        single.subscribe(observer);
                        disposables.add(observer);
                    }
                    // Radio is fetched when the issue supports it and settings do not hide it.
                    // RadioResultMapper runs on success, and onErrorComplete with alwaysTrue turns
                    // any upstream error into completion.
                    if (newspaperView.issueItem.isRadioSupported() && !newspaperView.settings.isRadioHidden()) {
                        io.reactivex.Single radio = newspaperView.radioService.fetchRadio(newspaperView.issueItem.getCid(), newspaperView.issueItem.getIssueDate(), newspaperView.serviceManager.getService(newspaperView.issueItem.getServiceName()));
                        RadioResultMapper mapper = new RadioResultMapper(newspaperView);
                        io.reactivex.Single mapped = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(radio, mapper);
                        io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(mapped);
                        io.reactivex.Completable errorsIgnored = new io.reactivex.internal.operators.completable.CompletableOnErrorComplete(completable, io.reactivex.internal.functions.Functions.alwaysTrue());
                        LogTagAction onComplete = new LogTagAction();
                        RadioErrorConsumer onRadioError = new RadioErrorConsumer();
                        io.reactivex.internal.observers.CallbackCompletableObserver completableObserver = new io.reactivex.internal.observers.CallbackCompletableObserver(onRadioError, onComplete);
                        errorsIgnored.subscribe(completableObserver);
                        disposables.add(completableObserver);
                    }
                    // The matching library catalog item, if one exists, is given the same loaded
                    // layout object.
                    MyLibraryItem catalogItem = newspaperView.libraryCatalog.findItem(newspaperView.issueItem.getIssueId());
                    if (catalogItem != null) {
                        catalogItem.issueLayout = newspaperView.issueItem.issueLayout;
                    }
                    newspaperView.showPages(invalidate);
                    ReaderToolbar readerToolbar = newspaperView.readerToolbar;
                    readerToolbar.state.hasArticles = true;
                } else {
                    // Without articles, the toolbar's hasArticles is cleared before the pages are
                    // shown, and no background loads start.
                    ReaderToolbar readerToolbar = newspaperView.readerToolbar;
                    readerToolbar.state.hasArticles = false;
                    newspaperView.showPages(invalidate);
                }
                // Slider wiring happens only when the full page slider exists; the compact slider
                // is optional and is set up when present.
                if (newspaperView.pageSlider != null) {
                    PageSliderView sliderView = newspaperView.pageSliderCompact;
                    if (sliderView != null) {
                        sliderView.setIssue(newspaperView.issueItem);
                        newspaperView.pageSliderCompact.setReady(true);
                    }
                    newspaperView.pageSlider.setIssue(newspaperView.issueItem);
                    NewspaperViewHost host = new NewspaperViewHost(newspaperView);
                    // A pending article id opens its article only when the layout contains it.
                    if (!TextUtils.isEmpty(newspaperView.pendingArticleId)) {
                        Article article = newspaperView.issueItem.issueLayout.findArticle(newspaperView.pendingArticleId);
                        if (article != null) {
                            newspaperView.openArticle(article);
                        }
                    }
                    // The same host listener object is attached to both sliders, after any pending
                    // article has been opened.
                    newspaperView.pageSlider.hostListener = host;
                    PageSliderView sliderView1 = newspaperView.pageSliderCompact;
                    if (sliderView1 != null) {
                        sliderView1.hostListener = host;
                    }
                }
                // All scheduling below is skipped if the activity began finishing during the steps
                // above.
                if (!newspaperView.isFinishing()) {
                    newspaperView.controlsHider.schedule(0L);
                    UiHandlerHolder.init();
                    // Any queued pendingRunnable is removed and delayedRunnable is posted for 2000
                    // ms; control hiding is scheduled at 0 ms and again at 4000 ms.
                    UiHandlerHolder.handler.removeCallbacks(newspaperView.pendingRunnable);
                    UiHandlerHolder.init();
                    UiHandlerHolder.handler.postDelayed(newspaperView.delayedRunnable, 2000L);
                    newspaperView.controlsHider.schedule(4000L);
                    if (invalidate) {
                        newspaperView.renderView.postInvalidate();
                    }
                    newspaperView.updateToolbar();
                }
            } else {
                // Reached when there is no issue item or it reports zero pages.
                newspaperView.showLoadError();
            }
        }
    }
}
