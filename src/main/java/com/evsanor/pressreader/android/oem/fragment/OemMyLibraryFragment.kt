/*
 * Shows the library screen as a grid list: a fixed block of rows (downloaded header, optional ads,
 * a row bound to the library view model, a bookmarks header), followed by bookmarked articles.
 * onAttach obtains the view model and ad framework, onCreateView builds the views and calls
 * setupRecycler, and onViewCreated rebuilds the adapter when the active service id changed or
 * needsRefresh was set. setupRecycler links view-model streams and the adapter's page stream to
 * rebinds of the two header rows, and installs StickyScrollListener to move the toolbar and reveal
 * a sticky bookmarks header while scrolling. Article events from the app bus refresh single rows,
 * and both subscription sets are cleared in onDestroyView.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.fragment.BaseMyLibraryFragment
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import app.articlepreview.ArticleViewHolderBase
import app.articlepreview.SectionHeaderHolder

import rx.extensions.subscribeObservable

import app.ads.AdConfig
import app.ads.AdPosition
import app.ads.BannerPlacement

import app.ads2.AdvertisementFramework

import app.articleactions.ArticleCardHolder

import app.layout2.Article

import app.issues.MyLibraryViewModel

import app.feed.view.NortaFenFactory

import java.util.Date

import app.articledetails.ReadingSource

import app.collections3.HomeFeedAdapter

import feed.ArticleBookmarksCallable
import feed.BaseFeed
import feed.NewOrderPresenter
import feed.NewOrderPresenterFactory

import app.ui.PageType

import app.bookopen.OpenNewspaperHelper
import app.bookopen.ArticleLaunchParams

import app.feed.SectionHeaderItem
import app.feed.SectionHeaderItem.SectionType

import app.feed.AdFeedItem
import app.feed.ArticleItem

import navigation.NavigationBarController

import app.gallery.ServiceProvider

import app.di3.AppContext

import app.events2.ArticleEvent

import bus.EventBus as RxBus

import lanrirel.ArticleActionListener
import lanrirel.HomeFeedListener

import items.ListItem

import app.reading.helpers.PageFitter

import app.di2.AppInitializer

import app.listitems.NoBookmarksItem as DefaultListItemFactory
import app.listitems.ModelListItem

import app.collections3.HomeFeedAdapter.Companion as SpanLookupFactory

import display.DensityUtils

import app.animation.ViewAnimator

import comments.ArticleComment
import data.SavedArticles
import pages.PageSet

/**
 * Also acts as the list's action and feed listener: the adapter and the sticky header call back
 * into it for clicks, opens and saves.
 */
class OemMyLibraryFragment : BaseMyLibraryFragment(),
    ArticleActionListener {

    /**
     * Assigned in onAttach before super.onAttach, so it is ready by onCreateView; reading it
     * earlier throws.
     */
    lateinit var viewModel: MyLibraryViewModel
    lateinit var advertisementViewBuilder: AdvertisementFramework
    /**
     * Kept across view recreation and only replaced when setupRecycler is asked to recreate it, so
     * the rows survive a back-stack return.
     */
    var adapter: MyLibraryAdapter? = null
    var isTabletLayout: Boolean = false
    /**
     * Set when the screen is left for a detail page or an article event arrives while detached;
     * onViewCreated consumes it and rebuilds the list.
     */
    var needsRefresh: Boolean = false
    /**
     * Service id captured at construction; onViewCreated compares it with the current one to
     * detect a switched service.
     */
    var serviceId: Long? = ServiceProvider.getService()?.uniqueId
    /**
     * Bookmark source shared by the adapter, the article opener and the bookmark-label loader, so
     * all three see the same ordering.
     */
    var bookmarks: NewOrderPresenter = NewOrderPresenterFactory.create()
    /**
     * Holds subscriptions tied to the current adapter; setupRecycler clears it before
     * resubscribing so repeated setups do not stack handlers.
     */
    val adapterSubscriptions = CompositeDisposable()
    /**
     * Holds the app-bus subscription made in onCreateView; cleared in onDestroyView.
     */
    val serviceSubscriptions = CompositeDisposable()
    /**
     * Remembered so a later setupRecycler can detach the old listener before adding a new one.
     */
    private var stickyScrollListener: StickyScrollListener? = null


    override fun setSwipeEnabled(enabled: Boolean) {
        // no op
    }

    /**
     * Pull-to-refresh reopens the root page instead of reloading this list in place.
     */
    override fun onRefresh() {
        pageController.openRoot(dialogRouter, null)
    }

    override fun onSectionSelected(section: HomeFeedSection) {

    }

    /**
     * May run more than once per view (onCreateView, then onViewCreated); every step is written so
     * a repeat call replaces rather than duplicates listeners, decorations and subscriptions.
     */
    fun setupRecycler(recreateAdapter: Boolean,
                      mainScroll: RecyclerView,
                      appToolbar: Toolbar,
                      toolbarActions: ToolbarActionsView,
                      toolbarBackground: View,
                      toolbarBanner: View) {

        // A fresh presenter is needed when the adapter is rebuilt, because the new adapter reads
        // its bookmarks from it.
        if (recreateAdapter) {
            bookmarks = NewOrderPresenterFactory.create()
        }

        toolbarActions.bindModel(viewModel)
        adapterSubscriptions.clear()
        // While loading, the banner area is grown to the toolbar height and the toolbar actions
        // are shown; when loading ends, the banner collapses to 0 and the actions are hidden.
        viewModel.loadingSubject.subscribe {
            val visibility: Int
            if (it) {
                ViewAnimator.animate(toolbarBanner, toolbarBanner.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
                visibility = View.VISIBLE
            } else {
                ViewAnimator.animate(toolbarBanner, 0)
                visibility = View.GONE
            }
            toolbarActions.setVisibility(visibility)
        }.run {
            adapterSubscriptions.add(this)
        }

        if (adapter == null || recreateAdapter) {
            // isTabletLayout is passed as the adapter's downloadedOnly flag, which decides its
            // span mode and whether the bookmark divider is handled.
            adapter = MyLibraryAdapter(isTabletLayout, bookmarks, mainScroll.context, this, viewModel)
        }
        adapter?.apply {
            // Each page emission rebinds only the bookmarks header row at bookmarkIndex, and only
            // if its holder is currently on screen; off-screen rows get bound normally when they
            // scroll in.
            pageSubject
                    .subscribe {
                        val holder = mainScroll.findViewHolderForAdapterPosition(bookmarkIndex)
                        if (holder != null) {
                            adapter?.refreshBookmarkToggle(holder as ArticleViewHolderBase<*>)
                        }
                    }
                    .run {
                        adapterSubscriptions.add(this)
                    }

            // Catalog and count changes both affect whether the downloaded header label shows, so
            // each rebinds row 0 when it is visible.
            viewModel.myLibraryCatalog
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val holder = mainScroll.findViewHolderForAdapterPosition(0)
                        if (holder != null) {
                            adapter?.updateDownloadedHeader(holder as ArticleViewHolderBase<*>)
                        }
                    }
                    .run {
                        adapterSubscriptions.add(this)
                    }

            viewModel.countSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val holder = mainScroll.findViewHolderForAdapterPosition(0)
                        if (holder != null) {
                            adapter?.updateDownloadedHeader(holder as ArticleViewHolderBase<*>)
                        }
                    }
                    .run {
                        adapterSubscriptions.add(this)
                    }
        }

        // The column count comes from an integer resource, so phones and tablets can differ;
        // tv.data then supplies both the grid span count and the span lookup.
        val tv = TypedValue()
        mainScroll.resources.getValue(R.integer.rss_column_count, tv, true)


        // Removes every decoration left from an earlier setup, since GridLayoutManager replacement
        // does not remove them.
        while (mainScroll.itemDecorationCount > 0) {
            mainScroll.removeItemDecorationAt(0)
        }

        // Detaching the previous listener first stops two listeners from moving the same toolbar
        // twice per scroll.
        stickyScrollListener?.let { mainScroll.removeOnScrollListener(it) }
        stickyScrollListener = StickyScrollListener(appToolbar, toolbarBackground, toolbarBanner).also {
            mainScroll.addOnScrollListener(it)
        }

        // The span lookup is only set when an adapter exists, which it always does at this point
        // because it was created just above if null.
        mainScroll.layoutManager = GridLayoutManager(mainScroll.context, tv.data).apply {
            adapter?.let { spanSizeLookup = SpanLookupFactory.spanSize(isTabletLayout, it, tv.data) }
        }
        mainScroll.adapter = adapter
    }

    /**
     * Rebinds the row of one article, or with a null article marks every row from footerIndex to
     * the end as changed.
     */
    fun refreshArticle(article: Article?) {
        val adapter = adapter
        if (adapter != null) {
            val data = adapter.items
            if (article != null) {
                val index = adapter.indexOfArticle(article)
                // Row 0 is the downloaded header, so valid article positions start at 1; an index
                // of -1 or past the end is ignored.
                if (index in 1..(data.size - 1)) {
                    val holder = view?.findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(index)
                    // A visible holder is rebound directly, avoiding the change animation;
                    // otherwise the adapter is notified so it rebinds later.
                    if (holder is ArticleViewHolderBase<*>) {
                        adapter.bindItem(index, holder)
                    } else {
                        adapter.notifyItemChanged(index)
                    }
                }
            } else if (data.size > adapter.footerIndex) {
                // Count is the rows past the fixed block, e.g. footerIndex 5 and 12 items marks
                // rows 5 to 11, seven rows.
                adapter.notifyItemRangeChanged(adapter.footerIndex, data.size - adapter.footerIndex)
            }
        }
    }

    override fun onArticleLongPressed(type: SectionType, view: View) {

    }

    override fun onDeleteClick(article: Article) {

    }

    override fun onFeedChanged() {

    }

    /**
     * Only the downloaded header opens the see-all screen; other section types are ignored here.
     */
    override fun onArticleOpened(type: SectionType, view: View, pubId: String?, issueDate: Date?) {
        if (type == SectionType.DOWNLOADED) {
            // Set before leaving so the list is rebuilt when the user returns and onViewCreated
            // runs again.
            needsRefresh = true
            val navigationController = AppContext.get().pageController()
            val routerFragment = routerFragment
            val fragment = navigationController.fragmentFactory.createOemMyLibrarySeeAllFragment(Bundle(0))
            routerFragment?.openFragment(fragment, navigationController.transitionFor(fragment))
        }
    }

    /**
     * Dependencies are taken before super.onAttach so they exist before any base-class lifecycle
     * code runs.
     */
    override fun onAttach(context: Context) {
        AppInitializer.instance?.let {
            it.component.also {
                viewModel = it.buildServices()
                advertisementViewBuilder = it.coreComponent.advertisementFramework
            }
        }
        val config = AppContext.get().appConfig()
        activity?.let {
            val linksData = config.linksData
            // Bookmark-only or multi-edition setups report a bookmarks screen with a synthetic all
            // collection; other setups report the downloaded screen.
            if (linksData.isBookmarkOnly || linksData.isMultipleEditionAccess) {
                val collection = Collection()
                collection.id = "all"
                collection.name = "All"
                collection.type = 1
                AppContext.get().analytics.trackBookmarksScreen(it, collection)
                AppContext.get().analytics.onLaunchMyLibrary()
            } else {
                AppContext.get().analytics.trackDownloadedScreen(it)
            }
        }
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_oem_mylibrary, container, false)
        val mainScroll = root.findViewById<RecyclerView>(R.id.recycler_view)
        // By default the app bar and toolbar are hidden and the list fills the screen with no
        // padding or scrolling behavior.
        root.findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
        root.findViewById<View>(R.id.toolbar).visibility = View.GONE
        mainScroll.setPadding(0, 0, 0, 0)
        (mainScroll.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
        // When the KyM config is enabled, the app bar and embedded web view are shown and the list
        // scrolls beneath the app bar using the standard behavior.
        if (AppContext.get().appConfig().kymConfig.isEnabled) {
            root.findViewById<View>(R.id.appbar).visibility = View.VISIBLE
            root.findViewById<View>(R.id.my_library_webView).visibility = View.VISIBLE
            root.findViewById<View>(R.id.collapsing_toolbar_layout).visibility = View.GONE
            (mainScroll.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior()
        }
        // The sticky container reuses the bookmarks section header layout, shown by
        // StickyScrollListener once the real header scrolls away.
        val toolbarBackgroundHeader = root.findViewById<View>(R.id.sticky_header)
        SectionHeaderHolder(toolbarBackgroundHeader).apply {
            bindSection(SectionType.BOOKMARKS, this@OemMyLibraryFragment)
            setBottomDividerVisible(false)
        }
        // Must be set before setupRecycler, which passes it to the adapter and span lookup.
        isTabletLayout = DensityUtils.isTablet()
        val toolbarBanner = root.findViewById<FrameLayout>(R.id.banner_holder)
        val appToolbar = root.findViewById<Toolbar>(R.id.toolbar)
        val toolbarActions = root.findViewById<ToolbarActionsView>(R.id.toolbar_actions)
        val toolbarBackground = root.findViewById<View>(R.id.sticky_container)

        setupRecycler(false, mainScroll, appToolbar, toolbarActions, toolbarBackground, toolbarBanner)

        // Adds the fixed top banner for the downloaded placement when configured; the cast yields
        // null if no basic config exists.
        val appOem = AppContext.get()
        (appOem.adsRepository.getConfig(BannerPlacement.DOWNLOADED, AdPosition.TOPFIXED) as AdConfig.BasicAdConfig?)?.also {
            // Once the ad reports its height, the list is moved down by that height and the
            // loading banner area is collapsed to 0.
            toolbarBanner.addView(advertisementViewBuilder.createAdView(requireActivity(), it, { topMargin, height ->
                ViewAnimator.animate(mainScroll, DensityUtils.dpToPx(height))
                ViewAnimator.animate(toolbarBanner, 0)
            }))
        }

        (appOem.adsRepository.getConfig(BannerPlacement.DOWNLOADED, AdPosition.BOTTOM) as AdConfig.BasicAdConfig?)?.also {
            // The bottom ad's height becomes bottom padding on the list so the last rows are not
            // hidden behind it.
            root.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(advertisementViewBuilder.createAdView(requireActivity(), it, { topMargin, height ->
                mainScroll.setPadding(mainScroll.paddingStart, mainScroll.paddingTop, mainScroll.paddingEnd, DensityUtils.dpToPx(height))
            }))
        }

        RxBus.getInstance().observe(ArticleEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A detached fragment cannot reach its views, so the refresh is deferred
                    // through needsRefresh to the next onViewCreated.
                    if (isAdded) {
                        refreshArticle(it.article)
                    } else {
                        needsRefresh = true
                    }
                })
                .run {
                    serviceSubscriptions.add(this)
                }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any newspaper loads started from this screen together with the view's
        // subscriptions.
        OpenNewspaperHelper.disposeAll()
        serviceSubscriptions.clear()
        adapterSubscriptions.clear()
    }

    override fun onNavigateUp() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.also {
            // Scrolling back more than five view heights is done with an instant jump, since a
            // smooth scroll over that distance would be slow; shorter distances animate.
            if (it.computeVerticalScrollOffset() > it.height * 5) {
                it.smoothScrollToPosition(0)
            } else {
                it.scrollToPosition(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the library button active in the bottom navigation every time the screen comes
        // back.
        AppContext.get().navigationBarController().updateActiveButton(this, NavigationBarController.NavigationButtonName.MY_LIBRARY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the previous id before overwriting it, so the comparison below sees the id from
        // before this view was created.
        val id = serviceId
        serviceId = ServiceProvider.getService()?.uniqueId
        // Rebuild the list when the active service changed or a refresh was requested
        if (id != serviceId || needsRefresh) {
            needsRefresh = false
            val mainScroll = view.findViewById<RecyclerView>(R.id.recycler_view)
            val appToolbar = view.findViewById<Toolbar>(R.id.toolbar)
            val toolbarActions = view.findViewById<ToolbarActionsView>(R.id.toolbar_actions)
            val toolbarBackground = view.findViewById<View>(R.id.sticky_container)
            val toolbarBanner = view.findViewById<View>(R.id.banner_holder)
            setupRecycler(true, mainScroll, appToolbar, toolbarActions, toolbarBackground, toolbarBanner)
        }
        adapter?.apply {
            // A fresh fitter is given the new view's context, since the adapter outlives the
            // previous view.
            blockFactory = PageFitter(view.context, 0, 0)
        }
        // Only present in the KyM layout; the safe call skips this when the view is missing.
        view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)?.loadPageContent(PageType.LIBRARY, null, 0)
    }

    override fun onMenuClick(article: Article, view: View) {
        val service = AppContext.get().serviceProvider().service
        // Without a service or when saving needs an account, the sign-in screen is opened instead.
        if (service != null && SavedArticles.canSaveWithoutAccount(service)) {
            SavedArticles
                    .save(service, article) {
                        // Bookmark labels are loaded in the background only when the article has
                        // none yet; the article row is then refreshed.
                        if (article.bookmarkLabels.isEmpty()) {
                            Single.fromCallable(ArticleBookmarksCallable(bookmarks, article))
                                            .subscribeOn(Schedulers.io()).subscribeObservable()
                        }
                        refreshArticle(article)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ArticleCardHolder(this, article),
                            {
                                // On failure the row is refreshed to drop any optimistic state and
                                // a network error toast is shown if still attached.
                                refreshArticle(article)
                                context?.let { Toast.makeText(it, R.string.error_network_error, Toast.LENGTH_SHORT).show() }
                            })
        } else {
            AppContext.get().pageController().openSignIn(dialogRouter, false, false, null)
        }
    }

    override fun onHeaderClick(pageSet: PageSet, anchor: View) {

    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
        // Reopens the newspaper at the last read position inside the library.
        val request = ArticleLaunchParams.OpenRequest(newspaperInfo).apply {
            openLastRead = true
            openInLibrary = true
        }
        OpenNewspaperHelper.loadAndOpen(
                activityAsBase, request, null, null)
    }

    override fun onArticleAction(article: Article, comment: ArticleComment?) {
    }

    override fun onBookmarkClick(article: Article) {
        // Opens the article with the shared bookmarks presenter, so paging in the reader follows
        // the same bookmark order.
        pageController.openArticle(dialogRouter,
                null, article,
                bookmarks)
    }

    override fun onDownloadClick(article: Article) {

    }

    override fun onShareClick(article: Article) {
        pageController.openArticleShare(activityAsMain?.getMainRouter(), article, null)
    }

    override fun onTagSelected(article: Article, tag: String?) {

    }

    /**
     * Drives the toolbar and sticky header from list scroll. Row 2 is treated as the row whose
     * scrolling past the top reveals the sticky header.
     */
    class StickyScrollListener(
            val toolbar: Toolbar,
            val stickyView: View,
            val bannerView: View) : RecyclerView.OnScrollListener() {

        /**
         * Total scroll below 16dp keeps the expanded toolbar color; beyond it the variant color is
         * used.
         */
        val collapseThreshold = DensityUtils.dpToPx(16)
        /**
         * Running sum of dy since this listener was created; a new listener from setupRecycler
         * restarts at 0.
         */
        var scrolledDistance = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrolledDistance += dy
            val layout = recyclerView.layoutManager as GridLayoutManager
            val firstVisible = layout.findFirstVisibleItemPosition()
            // 0 when row 2 is laid out with its top still below the list's top edge, 1 otherwise,
            // including when row 2 is not laid out.
            val stickyViewHit = if (layout.findViewByPosition(2)?.run { top > 0 } == true) 0 else 1
            // E.g. first visible row 3 with row 2 off screen gives true; first visible row 1 gives
            // false whatever row 2 does.
            val animate = firstVisible >= 2 && stickyViewHit > 0

            // INVISIBLE rather than GONE keeps the sticky view's space, so the layout does not
            // jump when it toggles.
            stickyView.visibility = if (animate) View.VISIBLE else View.INVISIBLE

            if (animate) {
                ViewAnimator.animate(bannerView, bannerView.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
            } else {
                ViewAnimator.animate(bannerView, 0)
            }

            // While the sticky header shows, the toolbar is left where it is; otherwise it follows
            // the scroll.
            if (!animate) {
                toolbar.apply {
                    val maxUnfolding = height.toFloat()
                    // Scrolling down shifts the toolbar up by dy with no lower limit here; the
                    // limit is applied on the next upward scroll.
                    if (dy > 0) {
                        translationY -= dy
                    } else {
                        // Clamps first, e.g. height 56 and translationY -80 becomes -56, then dy
                        // -10 gives min(-46, 0) = -46.
                        if (Math.abs(translationY) > maxUnfolding) {
                            translationY = -maxUnfolding
                        }
                        if (translationY < 0) {
                            translationY = Math.min(translationY - dy, 0f)
                        }
                        // The color is only updated on upward or zero scrolls, so it can lag while
                        // scrolling down.
                        setBackgroundResource(
                                if (scrolledDistance < collapseThreshold)
                                    R.color.colorSecondary
                                else
                                    R.color.colorSecondaryVariant)
                    }
                }
            }
        }
    }

    /**
     * Feed adapter whose first rows are a fixed block of headers, ads and a model row; bookmarked
     * articles follow, and clear never removes the fixed block.
     */
    class MyLibraryAdapter(val downloadedOnly: Boolean, provider: BaseFeed, context: Context, listener: HomeFeedListener, val downloadedViewModel: MyLibraryViewModel) : HomeFeedAdapter(provider, NortaFenFactory.create(downloadedOnly), listener, null, PageFitter(context, 0, 0), ReadingSource.Bookmarks, false, null, null, DefaultListItemFactory()) {

        /**
         * Fixed rows are the downloaded header, model row and bookmarks header (3), plus the TOP
         * and INLINE ad count when KyM is off. E.g. both ads give 5, no ads or KyM give 3.
         */
        @Suppress("RemoveExplicitTypeArguments")
        val footerIndex = (if (AppContext.get().appConfig().kymConfig.isEnabled) 0 else AppContext.get().adsRepository.countPlacements(
                Pair<BannerPlacement, AdPosition>(BannerPlacement.DOWNLOADED, AdPosition.TOP),
                Pair<BannerPlacement, AdPosition>(BannerPlacement.DOWNLOADED, AdPosition.INLINE))) + 3

        /**
         * The bookmarks header position, since it is the last fixed row; e.g. footerIndex 5 gives
         * 4. Declared above init because init calls clear, which reads it.
         */
        val bookmarkIndex = footerIndex - 1

        /**
         * Every holder is treated as an ArticleViewHolderBase, so the adapter relies on creating
         * only that holder type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(position, holder as ArticleViewHolderBase<*>)
        }

        override fun bindItem(position: Int, holder: ArticleViewHolderBase<*>) {
            super.bindItem(position, holder)

            // Header rows get extra state after the normal bind: label visibility on row 0 and the
            // divider on the bookmarks header.
            if (position == 0) {
                updateDownloadedHeader(holder)
            }

            if (position == bookmarkIndex) {
                refreshBookmarkToggle(holder)
            }
        }

        override val isSectionMode: Boolean get() = false

        /**
         * With downloadedOnly, every item takes one column; otherwise the base adapter assigns
         * spans.
         */
        override fun setSpans(result: MutableList<ListItem>): List<ListItem> {
            return if (downloadedOnly) {
                result.forEach { it.spanSize = 1 }
                result
            } else {
                super.setSpans(result)
            }
        }

        init {
            // Ad rows are added only when KyM is off, matching how footerIndex counts them.
            val onlyAds = !AppContext.get().appConfig().kymConfig.isEnabled
            val adsRepository = AppContext.get().adsRepository

            // Row order here fixes the indexes the rest of the adapter uses: row 0 is the
            // downloaded header and the last row added is the bookmarks header.
            items.add(ListItem(SectionHeaderItem(SectionType.DOWNLOADED)))

            if (onlyAds) {
                (adsRepository.getConfig(BannerPlacement.DOWNLOADED, AdPosition.TOP) as AdConfig.BasicAdConfig?)?.also {
                    items += ListItem(AdFeedItem(it))
                }
            }

            // The model row shows downloaded content from the view model between the two optional
            // ads.
            items += ListItem(ModelListItem(downloadedViewModel))

            if (onlyAds) {
                (adsRepository.getConfig(BannerPlacement.DOWNLOADED, AdPosition.INLINE) as AdConfig.InlineAdConfig?)?.also {
                    items += ListItem(AdFeedItem(it))
                }
            }

            items += ListItem(SectionHeaderItem(SectionType.BOOKMARKS))

            // Drops any rows beyond the fixed block and pending data before the first bind.
            lastHeight = -1
            clear()
        }

        /** Keeps the fixed rows up to the BOOKMARKS header (bookmarkIndex) and drops the bookmarks below them. */
        override fun clear() {
            // E.g. bookmarkIndex 4 trims the list down to 5 rows; a list already that short is
            // left unchanged.
            while (items.size > bookmarkIndex + 1) {
                items.removeLast()
            }
            // Pending data is cleared too, so queued bookmark rows are not appended after the
            // trim.
            pendingData.clear()
        }

        /**
         * Shows the header label only when the catalog holds more entries than the count, e.g. 5
         * versus 3 shows it, 3 versus 3 hides it; a null catalog or count also hides it.
         */
        fun updateDownloadedHeader(holder: ArticleViewHolderBase<*>) {
            val data = items[0].content
            if (holder is SectionHeaderHolder
                    && data is SectionHeaderItem
                    && data.type == SectionType.DOWNLOADED) {
                val visible = (downloadedViewModel.myLibraryCatalog.value != null
                        && downloadedViewModel.countSubject.value != null && downloadedViewModel.myLibraryCatalog.value!!.size > downloadedViewModel.countSubject.value ?: 2)
                holder.labelView.visibility = if (visible) View.VISIBLE else View.GONE
                holder.labelView.isEnabled = visible
            }
        }

        /**
         * Shows the bookmarks header's bottom divider only when an article row follows it, i.e. at
         * least one bookmark is listed; does nothing with downloadedOnly.
         */
        fun refreshBookmarkToggle(holder: ArticleViewHolderBase<*>) {
            val data = items[bookmarkIndex].content
            if (!downloadedOnly && holder is SectionHeaderHolder && data is SectionHeaderItem && data.type == SectionType.BOOKMARKS) {
                val next = bookmarkIndex + 1
                val n = if(next < items.size) items[next].content else null
                // A missing next row gives null, which hides the divider.
                val visible = n != null && n is ArticleItem
                holder.setBottomDividerVisible(visible)
            }
        }
    }

}
