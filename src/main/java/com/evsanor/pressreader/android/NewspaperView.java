package com.evsanor.pressreader.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticsTracker;
import com.evsanor.pressreader.android.core.catalog.Publication2;
import com.evsanor.pressreader.android.flow.TextViewFeedFragment;
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;
import com.evsanor.pressreader.android.pageslider.PageSliderView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import analytics.CompositeAnalyticsTracker;
import app.account.Optional;
import app.auth.ErrorConsumer;
import app.catalog3.MyNewspapersRepository;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.crashreporting.ErrorHandler;
import app.di3.AppContext;
import app.events2.ToolModes;
import app.gallery.ArticleLoadCallable;
import app.gallery.CancelExitListener;
import app.gallery.CatalogFavoriteConsumer;
import app.gallery.DelayedRefreshRunnable;
import app.gallery.DialogActionHandler;
import app.gallery.DialogClickListener;
import app.gallery.DrawerOpenTracker;
import app.gallery.HideOverlayRunnable;
import app.gallery.HighlightToggleListener;
import app.gallery.IssueOpenTask;
import app.gallery.OrientationChangeListener;
import app.gallery.PageUpdateRunnable;
import app.gallery.PendingViewRunnable;
import app.gallery.PostponeSleepChoiceListener;
import app.gallery.ReaderActivity;
import app.gallery.RefreshPageSlidersRunnable;
import app.gallery.RefreshRunnable;
import app.gallery.RenderRefreshRunnable;
import app.gallery.ShowControlsRunnable;
import app.gallery.SingleTapZoomChoiceListener;
import app.gallery.SmartZoomChoiceListener;
import app.gallery.ServiceCallback;
import app.gallery.SwitchRunnable;
import app.layout2.Article;
import app.layout2.IssueLayout;
import app.layout2.Page;
import app.library.MyLibraryItem;
import app.library.sync.SocialSignInCallback;
import app.listeners2.NewspaperEventHandler;
import app.listeners2.PageViewEventHandler;
import app.mylibrary.MyLibraryItemDbAdapter;
import app.reading.helpers.DispatchingCallback;
import app.reading.helpers.NewspaperRecreator;
import app.account.NetworkUtils;
import app.account.UiHandlerHolder;
import app.toolbar.ReaderToolbar;
import app.ui.Listener;
import app.ui.ThemedPopupMenu;
import app.ui.library.ActionConsumer;
import app.radio.loader.RadioNewspaperRepository;
import bus.EventBus;
import cards.ArticleCardLayout;
import display.DensityUtils;
import ep.odyssey.PdfDocument;
import event.Event;
import events.PageEvent;
import library.MyLibraryCatalog;

import java.util.ArrayList;

/**
 * The page reader: shows the pages of a library issue one page or one spread at a time, with the
 * page toolbar, the page slider and the navigation panel around them, and opens the articles of
 * the pages in the article flow laid over them. Started with the issue id in "issue_id", and
 * optionally "page_number" and "article_id".
 */
public class NewspaperView extends ReaderActivity {

    public static final String TAG = "NewspaperView";

    /**
     * Article to show again once the reader is recreated. Static, so it outlives the instance that
     * sets it before recreate().
     */
    public static String pendingArticleId;

    /**
     * Auto-hide delay of the reader's controls, in milliseconds.
     */
    public static final long CONTROLS_HIDE_DELAY = 4000L;

    public final String className = getClass().getSimpleName();
    public final String logTag = TAG;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Favourite state of the publication set from the navigation panel; each value is saved.
     */
    public final io.reactivex.subjects.PublishSubject<Boolean> pageSubject = io.reactivex.subjects.PublishSubject.create();
    public final ControlsHider controlsHider = new ControlsHider(this);
    public final PageTracker pageTracker = new PageTracker();
    public final FavoritesService favoritesService = new FavoritesService(this);
    public final RenderViewListener renderViewListener = new RenderViewListener(this);
    public final DownloadWatcher downloadWatcher = new DownloadWatcher(this);
    public final DrawerOpenTracker drawerTracker = new DrawerOpenTracker();
    public final Runnable pendingRunnable = new PendingViewRunnable(this);
    public final Runnable delayedRunnable = new DelayedRefreshRunnable(this);

    public AppSettings settings;
    public AppConfiguration featureFlags;
    public ServiceManager serviceManager;
    public MyLibraryCatalog libraryCatalog;
    public CompositeAnalyticsTracker analytics;
    public ErrorHandler errorReporter;
    public AnalyticsTracker readingRecorder;
    public RadioNewspaperRepository radioService;
    public OfflineMode offlineMode;

    public MyLibraryItem issueItem;
    public Publication2 publication;
    public ArticleCardLayout pdfController;

    public ReaderDrawer drawerLayout;
    public FrameLayout windowContainer;
    public ViewSwitcher renderSwitcher;
    public BaseRenderView renderView;
    public PageViewToolbar pageViewToolbar;
    public NewspaperViewNavigationPanel navigationPanel;
    public ReaderToolbar readerToolbar;
    public PageSliderView pageSlider;
    public PageSliderView pageSliderCompact;
    public ImageView favoriteButton;
    public View loadingView;
    public LoadingStatusView statusView;
    public FrameLayout routerContainer;
    public FlowRouterFragment routerFragment;
    public ThemedPopupMenu actionDialog;
    public OrientationChangeListener orientationListener;
    public RectF pageRect;

    public int initialPage;
    public int currentOrientation;
    public boolean doublePageFits;
    public boolean pendingPageOpen;
    public boolean autoHideEnabled = true;
    public boolean drawerOnRight;
    public boolean pagesReady;

    /**
     * Width of the navigation panel on tablets, in pixels.
     */
    public static int getNavigationPanelWidth() {
        return DensityUtils.dpToPx(360);
    }

    /**
     * Space kept between a page and the edge of the view, in pixels.
     */
    public static float getPageSpacing() {
        return 8 * DensityUtils.Density;
    }

    /**
     * Lays the reader out again once the window has the new size, after a rotation.
     */
    public static void refreshAfterLayout(NewspaperView view) {
        if (view.windowContainer == null) {
            return;
        }
        UiHandlerHolder.init();
        UiHandlerHolder.handler.removeCallbacks(view.pendingRunnable);
        view.windowContainer.post(view.pendingRunnable);
    }

    @Override
    public void onCreate(Bundle bundle) {
        applyTheme();
        super.onCreate(bundle);
        AppContext app = AppContext.get();
        settings = app.getSettings();
        featureFlags = app.getAppConfiguration();
        serviceManager = app.getServiceManager();
        libraryCatalog = app.getLibraryCatalog();
        analytics = app.analytics;
        errorReporter = app.errorReporter;
        readingRecorder = new AnalyticsTracker(this);
        radioService = app.getRadioRepository();
        offlineMode = new OfflineMode(this);

        issueItem = findIssue(getIntent());
        buildViews();
        if (issueItem == null) {
            showLoadError();
            return;
        }
        currentOrientation = ((WindowManager) getSystemService("window")).getDefaultDisplay().getRotation();
        if (PdfDocument.isPDFSupported()) {
            pdfController = new ArticleCardLayout(issueItem, true);
        }
        initialPage = issueItem.currentPage;
        bindViews();
        observeEvents();
        if (bundle == null) {
            io.reactivex.Completable.fromCallable(new IssueOpenTask(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(io.reactivex.internal.functions.Functions.EMPTY_ACTION, new ErrorConsumer(1, this));
        }
        loadPublication();
        loadIssueContent(false);
    }

    /**
     * The issue named by the intent: "issue_id", or the library id NavigationController puts in.
     */
    public final MyLibraryItem findIssue(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || libraryCatalog == null) {
            return null;
        }
        String issueId = extras.getString("issue_id");
        if (!TextUtils.isEmpty(issueId)) {
            return libraryCatalog.findItem(issueId);
        }
        long id = extras.getLong(navigation.NavigationController.EXTRA_LIBRARY_ITEM_ID, -1L);
        return id >= 0 ? libraryCatalog.getItem(id) : null;
    }

    /**
     * The reader's views: the two page renderers (single page and spread) in a switcher, the
     * toolbar, the page slider, the loading and status views, the article flow container over
     * them, and the navigation panel as the drawer.
     */
    public final void buildViews() {
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        windowContainer = new FrameLayout(this);
        renderSwitcher = new ViewSwitcher(this);
        renderSwitcher.addView(new NewspaperRenderView(this, false), match);
        renderSwitcher.addView(new NewspaperRenderView(this, true), match);
        windowContainer.addView(renderSwitcher, match);

        pageViewToolbar = new PageViewToolbar(this, null);
        windowContainer.addView(pageViewToolbar, match);
        pageSliderCompact = pageViewToolbar.pageSlider;

        pageSlider = new PageSliderView(this, null);
        pageSlider.setVisibility(View.GONE);
        windowContainer.addView(pageSlider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loadingView = new ProgressBar(this);
        windowContainer.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        statusView = new LoadingStatusView(this);
        windowContainer.addView(statusView, match);
        // The article flow lies over everything else while it holds an article.
        routerContainer = new FrameLayout(this);
        routerContainer.setId(View.generateViewId());
        windowContainer.addView(routerContainer, match);

        drawerOnRight = issueItem != null && issueItem.isRadioSupportedFlag();
        drawerLayout = new ReaderDrawer(this);
        drawerLayout.addView(windowContainer, match);
        navigationPanel = new NewspaperViewNavigationPanel(this, null);
        DrawerLayout.LayoutParams panelParams = new DrawerLayout.LayoutParams(
                DensityUtils.isTablet() ? getNavigationPanelWidth() : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelParams.gravity = drawerOnRight ? Gravity.END : Gravity.START;
        drawerLayout.addView(navigationPanel, panelParams);
        drawerLayout.addDrawerListener(drawerTracker);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                updateNavigationPanelPosition();
            }
        });
        // Locked until the pages are shown.
        drawerLayout.setLocked(true);
        setContentView(drawerLayout);

        readerToolbar = new ReaderToolbar(pageViewToolbar, navigationPanel);

        favoriteButton = new ImageView(this);
        favoriteButton.setImageResource(R.drawable.ic_favorite_empty);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(favoriteButton, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }

        loadingView.setVisibility(View.VISIBLE);
        statusView.hide();
    }

    /**
     * Puts the issue into the views and picks the renderer for the issue's page mode.
     */
    public final void bindViews() {
        setTitle(issueItem.getTitle() == null ? "" : issueItem.getTitle());
        pageViewToolbar.setItem(issueItem);
        pageViewToolbar.setupBackButton();
        // The panel's views come with its item; the drawer lays it out from the start.
        navigationPanel.setItem(issueItem);
        readerToolbar.state.radio = issueItem.isRadioSupported() && !settings.isRadioHidden();
        // A spread is shown when forced for the issue, or by default on tablets unless the reader
        // chose single pages for it.
        String cid = issueItem.getCid();
        SharedPreferences viewPrefs = getSharedPreferences("newspaper_view", Context.MODE_PRIVATE);
        boolean doublePage = viewPrefs.getBoolean("force_double_page_mode_cid" + cid, false)
                || (DensityUtils.isTablet() && !viewPrefs.getBoolean("single_page_mode_cid" + cid, false));
        selectRenderer(doublePage);
        routerFragment = attachRouter();
        orientationListener = new OrientationChangeListener(this, this);
    }

    /**
     * Bus events for this reader: tool choices, download changes and page events of the issue,
     * connectivity and the hotspot account.
     */
    @SuppressWarnings("unchecked")
    public final void observeEvents() {
        io.reactivex.Scheduler main = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        disposables.add(EventBus.instance.observe(ToolModes.class).observeOn(main).subscribe(new PageViewEventHandler(2, this)));
        disposables.add(EventBus.instance.observe(Event.class).subscribe(new NewspaperEventHandler(0, this)));
        disposables.add(EventBus.instance.observe(PageEvent.class).observeOn(main).subscribe(new ServiceCallback(this)));
        disposables.add(pageSubject.observeOn(main).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean hidden) {
                favoritesService.setFavorite(!hidden);
            }
        }));
        disposables.add(NetworkUtils.subscribeTo(new SocialSignInCallback(1, this)));
        disposables.add(AppContext.get().getMirovikController().subscribe(new DialogActionHandler(0, this)));
    }

    /**
     * Loads the catalog entry of the publication for the toolbar and the favourite button.
     */
    @SuppressWarnings("unchecked")
    public final void loadPublication() {
        final Service service = serviceManager.getService(issueItem.getServiceName());
        final String cid = issueItem.getCid();
        disposables.add(io.reactivex.Single.fromCallable(new java.util.concurrent.Callable<Optional<Publication2>>() {
                    @Override
                    public Optional<Publication2> call() {
                        return new Optional<>(AppContext.get().getLibraryRepository().findPublication(service, cid));
                    }
                })
                // A publication no catalog holds (a featured document's) leaves the toolbar and the button as they are.
                .filter(found -> found.value != null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CatalogFavoriteConsumer(this), new ErrorConsumer(1, this)));
    }

    /**
     * Reads the issue's layout off the main thread and shows it. Until the layout part is
     * downloaded (state bit 8, which isLayoutComplete alone doesn't ask for) the issue's download
     * is started (pending, not held: startDownload would hold it) and the reader waits for it.
     */
    public final void loadIssueContent(final boolean invalidate) {
        if ((issueItem.state.get() & 8) == 0 || !issueItem.isLayoutComplete()) {
            downloadWatcher.show();
            issueItem.setDownloading(false);
            return;
        }
        final MyLibraryItem item = issueItem;
        disposables.add(io.reactivex.Single.fromCallable(new java.util.concurrent.Callable<IssueLayout>() {
                    @Override
                    public IssueLayout call() {
                        IssueLayout layout = IssueLayout.load(item);
                        // An unreadable layout counts as one without pages, which shows the load
                        // error.
                        if (layout == null) {
                            layout = new IssueLayout(item);
                        }
                        item.issueLayout = layout;
                        return layout;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new app.gallery.LayoutLoadedConsumer(this, invalidate), new ActionConsumer(1, this)));
    }

    /**
     * The layout has pages: the download wait ends, the panel gets the issue, the drawer opens up
     * and the issue's articles are marked as loaded.
     */
    public void onPagesReady() {
        downloadWatcher.dismiss();
        UiHandlerHolder.init();
        UiHandlerHolder.handler.post(new SwitchRunnable(0, this));
        if (!pagesReady) {
            pagesReady = true;
            navigationPanel.panelLocked = false;
            windowContainer.post(new HideOverlayRunnable(this));
            IssueLayout layout = issueItem.issueLayout;
            if (layout != null && layout.hasAnyArticle()) {
                disposables.add(layout.loadPageSets((DelayedRefreshRunnable) delayedRunnable));
                disposables.add(io.reactivex.Completable.fromCallable(new ArticleLoadCallable(this))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new RenderRefreshRunnable(this), new ErrorConsumer(1, this)));
            }
        }
    }

    /**
     * Shows the pages, from the page asked for in the intent, or where the reader left the issue.
     */
    public void showPages(boolean invalidate) {
        IssueLayout layout = issueItem.issueLayout;
        if (layout == null || renderView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        renderSwitcher.setVisibility(View.VISIBLE);
        prepareRenderView(renderView);
        Page page = layout.getPage(Math.max(1, initialPage));
        if (page == null) {
            page = layout.getPage(1);
        }
        renderView.setCurrentPage(page, invalidate);
        readerToolbar.state.hasArticles = layout.hasAnyArticle();
        readerToolbar.state.doublePageAvailable = DensityUtils.isTablet() || doublePageFits;
        updateChrome();
    }

    public final void prepareRenderView(BaseRenderView view) {
        IssueLayout layout = issueItem.issueLayout;
        view.rightToLeft = layout != null && layout.isRightToLeft;
        view.cardLayout = pdfController;
        view.setListener(renderViewListener);
        NewspaperRenderView parent = view.getNewspaperRenderView();
        if (parent != null) {
            parent.setPdfDocumentController(pdfController);
        }
    }

    public void openPendingPage() {
        scrollToPage(initialPage);
    }

    public void scrollToPage(int pageNumber) {
        IssueLayout layout = issueItem.issueLayout;
        if (layout == null || renderView == null) {
            return;
        }
        Page page = layout.getPage(pageNumber);
        if (page != null) {
            renderView.setCurrentPage(page, false);
        }
    }

    /**
     * Lays the current page out again, reloading what it shows.
     */
    public void restoreRenderState() {
        if (renderView != null && renderView.currentPage != null) {
            renderView.setCurrentPage(renderView.currentPage, true);
        }
    }

    /**
     * After a size change: the renderer is measured again and keeps its page.
     */
    public void refreshLayout() {
        if (isFinishing() || renderView == null) {
            return;
        }
        renderView.requestLayout();
        restoreRenderState();
        updateNavigationPanelPosition();
        updateChrome();
    }

    /**
     * After the page sets arrived: sliders and pages are drawn again.
     */
    public void refreshWindow() {
        if (isFinishing()) {
            return;
        }
        new RefreshPageSlidersRunnable(this).run();
        if (renderView != null) {
            renderView.postInvalidate();
        }
        updateChrome();
    }

    public BaseRenderView getCurrentRenderView() {
        return renderView;
    }

    public boolean isZoomedIn() {
        return renderView != null && renderView.isZoomedIn();
    }

    public final boolean isDoublePage() {
        return renderSwitcher != null && renderSwitcher.getDisplayedChild() == 1;
    }

    /**
     * Shows the renderer of the page mode, keeping the current page.
     */
    public final void selectRenderer(boolean doublePage) {
        Page page = renderView == null ? null : renderView.currentPage;
        renderSwitcher.setDisplayedChild(doublePage ? 1 : 0);
        renderView = ((NewspaperRenderView) renderSwitcher.getCurrentView()).getCurrent();
        readerToolbar.state.doublePage = doublePage;
        if (issueItem != null && issueItem.issueLayout != null) {
            prepareRenderView(renderView);
            if (page != null) {
                renderView.setCurrentPage(page, true);
            }
        }
    }

    public void switchToDoublePage() {
        selectRenderer(true);
        updateChrome();
    }

    public void switchToSinglePage() {
        selectRenderer(false);
        updateChrome();
    }

    public void togglePageSlider(View anchor) {
        if (pageSlider == null) {
            return;
        }
        pageSlider.setOpen(!pageSlider.controller.open);
    }

    /**
     * The title was tapped: the controls stay while the panel opens.
     */
    public void onTitleSelected() {
        autoHideEnabled = false;
        showChrome();
    }

    public final int getDrawerEdge() {
        return drawerOnRight ? Gravity.RIGHT : Gravity.LEFT;
    }

    public void showNavigationPanel() {
        drawerLayout.openDrawer(getDrawerEdge());
        updateNavigationPanelPosition();
    }

    /**
     * Keeps the panel shown while its drawer is open and out of sight otherwise.
     */
    public void updateNavigationPanelPosition() {
        if (navigationPanel == null || navigationPanel.currentIssue == null) {
            return;
        }
        navigationPanel.slidePanel(0, drawerLayout.isDrawerOpen(getDrawerEdge()));
    }

    /**
     * The article flow laid over the pages. A recreated reader finds the one the fragment manager
     * kept.
     */
    public final FlowRouterFragment attachRouter() {
        FlowRouterFragment router = (FlowRouterFragment) getSupportFragmentManager().findFragmentByTag("router");
        if (router == null) {
            router = new FlowRouterFragment();
            getSupportFragmentManager().beginTransaction().replace(routerContainer.getId(), router, "router").commit();
        }
        router.setLibraryItem(issueItem);
        router.setService(serviceManager.getService(issueItem.getServiceName()));
        return router;
    }

    public void openArticle(Article article) {
        if (article == null) {
            return;
        }
        autoHideEnabled = false;
        // A pending article is shown once.
        if (article.getArticleId() != null && article.getArticleId().equals(pendingArticleId)) {
            pendingArticleId = null;
        }
        routerFragment.openArticle(routerFragment, article, null, null, false);
    }

    /**
     * Opens the text view: the issue's text flow in the router, at the page of the article with
     * the id, or at the current page.
     */
    public void openArticle(String articleId) {
        IssueLayout layout = issueItem.issueLayout;
        if (layout == null) {
            return;
        }
        Article article = articleId == null ? null : layout.findArticle(articleId);
        if (article != null) {
            issueItem.currentPage = article.thumbnail.pageNumber;
        }
        TextViewFeedFragment flow = new TextViewFeedFragment();
        flow.getArgs().putLong(navigation.NavigationController.EXTRA_LIBRARY_ITEM_ID, issueItem.index);
        routerFragment.pushFlowFragment(flow);
    }

    /**
     * Opens the article viewer on the first article of the current page.
     */
    public void openArticleViewer() {
        openArticle(firstArticleOnPage());
    }

    public final Article firstArticleOnPage() {
        Page page = renderView == null ? null : renderView.currentPage;
        if (page == null || page.areas == null || page.areas.isEmpty()) {
            return null;
        }
        return page.areas.get(0);
    }

    /**
     * The article the article flow shows, if it is open.
     */
    public Article getCurrentArticle() {
        if (!routerFragment.isActive()) {
            return null;
        }
        return routerFragment.getViewModel().getArticle();
    }

    /**
     * Whether the controls may hide by themselves now.
     */
    public boolean canShowControls() {
        return autoHideEnabled
                && !routerFragment.isActive()
                && (pageSlider == null || !pageSlider.controller.open)
                && !drawerTracker.opened;
    }

    public void hideChrome() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        pageViewToolbar.setTopVisibility(false);
        pageViewToolbar.setBottomVisibility(false);
    }

    public final void showChrome() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        pageViewToolbar.setTopVisibility(true);
        pageViewToolbar.setBottomVisibility(true);
    }

    /**
     * Shows the controls and lets them hide again after the delay.
     */
    public void showChromeVisible() {
        autoHideEnabled = true;
        showChrome();
        // A hide left from an earlier show would otherwise come before this one's delay.
        controlsHider.cancel();
        controlsHider.schedule(CONTROLS_HIDE_DELAY);
    }

    public final void toggleChrome() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            hideChrome();
        } else {
            showChromeVisible();
        }
    }

    public void updateChrome() {
        if (readerToolbar == null) {
            return;
        }
        readerToolbar.state.doublePage = isDoublePage();
        readerToolbar.state.favorite = publication != null && !publication.isHidden;
        readerToolbar.apply();
    }

    public void updateToolbar() {
        if (issueItem == null) {
            return;
        }
        String title = publication != null && publication.title != null ? publication.title : issueItem.getTitle();
        setTitle(title == null ? "" : title);
        if (navigationPanel.currentIssue != null) {
            navigationPanel.setTitle(title);
        }
        pageViewToolbar.updateTitle(isDoublePage());
        updateChrome();
    }

    public void showLoadError() {
        loadingView.setVisibility(View.GONE);
        statusView.showError(getString(R.string.unexpected_error), false);
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.unexpected_error_description)
                .setCancelable(false)
                .setNegativeButton(R.string.btn_cancel, issueItem != null ? new CancelExitListener(this) : new DialogClickListener(this, 0));
        if (issueItem != null) {
            builder.setPositiveButton(R.string.btn_retry, new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    retryDownload();
                }
            });
        }
        builder.show();
    }

    /**
     * Drops the issue's download state off the main thread and downloads it again.
     */
    public final void retryDownload() {
        disposables.add(io.reactivex.Completable.fromRunnable(new RefreshRunnable(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        loadIssueContent(true);
                    }
                }, new ErrorConsumer(1, this)));
    }

    /**
     * A page event of the issue arrived: the sliders and the page are brought up to date.
     */
    public void observePageUpdates() {
        if (renderView != null) {
            new RefreshPageSlidersRunnable(this).run();
            renderView.postInvalidate();
        }
    }

    /**
     * The reader's menu: its settings (more), sharing the issue (share) and keeping the issue
     * among the bookmarked ones (bookmarks).
     */
    public void showActionMenu(View anchor, boolean more, boolean share, boolean bookmarks) {
        dismissPopup(actionDialog);
        final ThemedPopupMenu menu = ThemedPopupMenu.create(this);
        final ArrayList<String> labels = new ArrayList<>();
        final ArrayList<Listener.ChoiceListener> choices = new ArrayList<>();
        if (share) {
            labels.add(getString(R.string.btn_share));
            choices.add(new ShareChoice(this, menu));
        }
        if (bookmarks) {
            labels.add(getString(R.string.bookmarks));
            choices.add(new BookmarkChoice(this, menu));
        }
        if (more) {
            labels.add(getString(R.string.single_tap_zoom));
            choices.add(new SingleTapZoomChoiceListener(this, menu));
            labels.add(getString(R.string.smart_zoom));
            choices.add(new SmartZoomChoiceListener(this, menu));
            labels.add(getString(R.string.show_highlights));
            choices.add(new HighlightToggleListener(this, menu));
            labels.add(getString(R.string.new_article_view));
            choices.add(new NewspaperRecreator(this, menu));
            labels.add(getString(R.string.translation_disclaimer_title));
            choices.add(new DispatchingCallback(1, this));
            labels.add(getString(R.string.postpone_sleep));
            choices.add(new PostponeSleepChoiceListener(this, menu));
        }
        if (labels.isEmpty()) {
            return;
        }
        menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        menu.setAnchorView(anchor != null ? anchor : pageViewToolbar);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choices.get(position).onChoice(position);
            }
        });
        actionDialog = menu;
        menu.show();
    }

    public void dismissPopup(ThemedPopupMenu menu) {
        if (menu != null) {
            menu.dismiss();
        }
        if (menu == actionDialog) {
            actionDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    public void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        controlsHider.cancel();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(getDrawerEdge())) {
            drawerLayout.closeDrawer(getDrawerEdge());
            return;
        }
        if (routerFragment != null && routerFragment.isActive()) {
            routerFragment.closeWithArticle(null, false, false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        controlsHider.cancel();
        downloadWatcher.dismiss();
        dismissPopup(actionDialog);
        if (pdfController != null) {
            pdfController.close();
        }
        super.onDestroy();
    }

    /**
     * The drawer that holds the navigation panel; locked shut while the issue loads.
     */
    public static class ReaderDrawer extends DrawerLayout {
        public ReaderDrawer(Context context) {
            super(context);
        }

        public void setLocked(boolean locked) {
            setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Hides the controls after a delay through ShowControlsRunnable, which checks again whether
     * they may hide.
     */
    public static final class ControlsHider {
        public final NewspaperView view;
        public final Runnable task;

        public ControlsHider(NewspaperView view) {
            this.view = view;
            this.task = new ShowControlsRunnable(view);
        }

        public void schedule(long delay) {
            UiHandlerHolder.init();
            UiHandlerHolder.handler.postDelayed(task, delay);
        }

        public void cancel() {
            UiHandlerHolder.init();
            UiHandlerHolder.handler.removeCallbacks(task);
        }
    }

    /**
     * Keeps the reading position: the item is saved off the main thread whenever its page changes.
     */
    public static final class PageTracker {
        public void onPageChanged(final MyLibraryItem item) {
            if (item == null) {
                return;
            }
            item.lastAccess = System.currentTimeMillis();
            io.reactivex.Completable.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    MyLibraryItemDbAdapter.update(item);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete().subscribe();
        }
    }

    /**
     * Adds the publication to the reader's newspapers or removes it.
     */
    public static final class FavoritesService {
        public final NewspaperView view;

        public FavoritesService(NewspaperView view) {
            this.view = view;
        }

        public void setFavorite(Boolean favorite) {
            Publication2 publication = view.publication;
            if (publication == null) {
                return;
            }
            Service service = view.serviceManager.getService(view.issueItem.getServiceName());
            view.disposables.add(new MyNewspapersRepository().setMyNewspaper(service, publication, favorite)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(io.reactivex.internal.functions.Functions.EMPTY_ACTION, new ErrorConsumer(1, view)));
        }
    }

    /**
     * Whether the reader works without the network: issue data is then not fetched.
     */
    public static final class OfflineMode {
        public final NewspaperView view;

        public OfflineMode(NewspaperView view) {
            this.view = view;
        }

        public boolean isEnabled() {
            return view.settings.isDataAccessWifi() && NetworkUtils.isMobileOnlyConnected();
        }
    }

    /**
     * What the renderer reports: page changes, taps on articles and taps beside them.
     */
    public static final class RenderViewListener implements BaseRenderView.Listener {
        public final NewspaperView newspaperView;

        public RenderViewListener(NewspaperView view) {
            this.newspaperView = view;
        }

        public void onPageChanged(Page page) {
            NewspaperView view = newspaperView;
            if (page == null || view.issueItem == null || view.isFinishing()) {
                return;
            }
            view.issueItem.currentPage = page.pageNumber;
            view.pageViewToolbar.updateTitle(view.isDoublePage());
            if (view.pageSlider != null && view.pageSlider.controller.libraryItem != null) {
                view.pageSlider.controller.setCurrentPage(page);
            }
            view.windowContainer.post(new PageUpdateRunnable(this));
        }

        @Override
        public boolean onArticleClick(Article article) {
            newspaperView.openArticle(article);
            return true;
        }

        @Override
        public void onSingleTap() {
            newspaperView.toggleChrome();
        }
    }

    /**
     * The page slider's link back to the reader.
     */
    public static final class NewspaperViewHost {
        public final NewspaperView newspaperView;

        public NewspaperViewHost(NewspaperView newspaperView) {
            this.newspaperView = newspaperView;
        }
    }

    /**
     * Shown while the issue downloads what the pages need; cancelling it leaves the reader.
     */
    public static final class DownloadWatcher {
        public final NewspaperView newspaperView;
        public AlertDialog dialog;

        public DownloadWatcher(NewspaperView view) {
            this.newspaperView = view;
        }

        public void show() {
            if (newspaperView.isFinishing() || (dialog != null && dialog.isShowing())) {
                return;
            }
            dialog = new AlertDialog.Builder(newspaperView, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setMessage(R.string.dlg_opening)
                    .setCancelable(true)
                    .setOnCancelListener(new app.gallery.ActivityFinishCancelListener(this))
                    .create();
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * Shares the issue as text: its title and date.
     */
    public static final class ShareChoice implements Listener.ChoiceListener {
        public final NewspaperView view;
        public final ThemedPopupMenu menu;

        public ShareChoice(NewspaperView view, ThemedPopupMenu menu) {
            this.view = view;
            this.menu = menu;
        }

        @Override
        public void onChoice(int which) {
            view.dismissPopup(menu);
            MyLibraryItem item = view.issueItem;
            String text = item.getTitle() + (item.getIssueDate() == null ? "" : " " + java.text.DateFormat.getDateInstance().format(item.getIssueDate()));
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            view.startActivity(Intent.createChooser(intent, view.getString(R.string.btn_share)));
        }
    }

    /**
     * Marks the issue as bookmarked, or clears the mark, and saves it.
     */
    public static final class BookmarkChoice implements Listener.ChoiceListener {
        public final NewspaperView view;
        public final ThemedPopupMenu menu;

        public BookmarkChoice(NewspaperView view, ThemedPopupMenu menu) {
            this.view = view;
            this.menu = menu;
        }

        @Override
        public void onChoice(int which) {
            view.dismissPopup(menu);
            final MyLibraryItem item = view.issueItem;
            item.bookmarked = !item.bookmarked;
            io.reactivex.Completable.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    MyLibraryItemDbAdapter.update(item);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).onErrorComplete().subscribe();
        }
    }
}
