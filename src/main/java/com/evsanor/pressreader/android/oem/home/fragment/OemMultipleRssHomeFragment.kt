/*
 * Builds a home screen with a row of the hub's publications above a tabbed pager of collections,
 * plus optional top and bottom ad banners. onAttach injects dependencies, starts RSS loading when
 * configured and creates the pager adapter. onViewCreated wires the toolbar, search,
 * pull-to-refresh, pager and banners. onDataLoaded observes the view model's hub state and data
 * source and routes them to the publications row, the search icon, the status and empty views and
 * the pager. The pager fills only after both the collections and the hub catalog have arrived,
 * whichever comes first.
 */
package com.evsanor.pressreader.android.oem.home.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView

import app.articlepreview.ArticlePreviewHolder

import app.ads.AdConfig
import app.account.Resource
import app.catalog4.ComputeEmptyStateLambda
import app.data.CollectionSource
import app.hub.HubState
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.ui.LoadingStatusHelper
import app.ads.AdPosition
import app.ads.Advertisement
import app.ads.BannerPlacement

import java.util.Date

import app.nortafen.CollectionPagerAdapter

import app.feed.SectionHeaderItem

import app.di3.AppContext

import app.di2.AppInitializer

import app.config.AppConfiguration

import comments.ArticleComment
import pages.PageSet

import lanrirel.ArticleActionListener

import app.layout2.Article

import navigation.NavigationController
import navigation.NavigationBarController

import app.account.NetworkUtils

import app.pager.PageSelectedListener

import display.DensityUtils

/**
 * Acts as the ArticleActionListener for the sticky header bound in onViewCreated. Of the article
 * callbacks here, only onArticleOpened does anything.
 */
class OemMultipleRssHomeFragment() : BaseOemHomeFragment(), ArticleActionListener {

    /**
     * Nullable because it is looked up only in onViewCreated. Every use goes through ?., so calls
     * made before the view exists do nothing.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    lateinit var publicationsHomeView: PublicationsHomeView
    /**
     * Created in onAttach, so it outlives view recreation and keeps its cid and collections across
     * it. Those are set only by onNativeSectionsPagerData.
     */
    lateinit var pagerAdapter : CollectionPagerAdapter

    /**
     * Ignored, because pull-to-refresh is switched on and off only by the app bar offset in
     * onAppBarOffsetChanged.
     */
    override fun setSwipeEnabled(enabled: Boolean) {
    }

    override fun onRetry() {
        pageController.openPage(dialogRouter, null)
    }

    override fun onHeaderClick(pageSet: PageSet, anchor: View) {
    }

    override fun onDataLoaded() {
        // Hub state drives three separate observers: the publications row, the search icon (only
        // when publications are enabled) and the loading or empty state.
        viewModel.hubState.observe(viewLifecycleOwner, this::updatePublicationState)
        if (appConfiguration.home.publicationsEnabled) {
            viewModel.hubState.map { getSearchActions(it) }
                .observe(viewLifecycleOwner) { onCombinedSearchActionClick(it) }
        }
        viewModel.hubState.map { ComputeEmptyStateLambda(viewModel)(it) }
            .observe(viewLifecycleOwner, this::onRetryLoadingAction)
        viewModel.hubDataSource.collectionLiveData.observe(viewLifecycleOwner, this::onNativeSectionsPagerData)
        viewModel.hubDataSource.catalogState.observe(viewLifecycleOwner) {
            // Replays the latest collections once the catalog arrives, because
            // onNativeSectionsPagerData returns before filling the pager while no catalog cid
            // exists. For example, collections arrive first and are dropped; the catalog then
            // arrives with cid still null, so the pager fills. Once cid is set, later catalog
            // updates no longer replay.
            if (pagerAdapter.cid == null) viewModel.hubDataSource.collectionLiveData.value?.let(this::onNativeSectionsPagerData)
        }
    }

    /** Whether a search over the hub's publications can be offered: once the hub lists some. */
    fun getSearchActions(state: Resource<HubState>): Boolean =
        state.data?.newspapers?.isNotEmpty() == true

    /** The toolbar's search shows when searching is configured and the hub has something to search. */
    fun onCombinedSearchActionClick(available: Boolean) {
        // For example, with search enabled but a hub listing zero newspapers, the icon hides. With
        // search disabled, it stays hidden whatever the hub holds.
        view?.findViewById<View>(R.id.icon_search)?.isVisible = appConfiguration.home.searchEnabled && available
    }

    /** The hub's newspapers, with their latest issues, show in the publications row above the pager. */
    fun updatePublicationState(state: Resource<HubState>) {
        // Loading or error states without data leave the row as it was.
        val hub = state.data ?: return
        publicationsHomeView.setSingleTitle(hub.title)
        // The view's own recyclerState is passed back in, and a missing region becomes an empty
        // string.
        publicationsHomeView.setPublications(
            hub.newspapers.map { HubItemView.Publication(it) },
            hub.region.orEmpty(),
            publicationsHomeView.recyclerState,
            NewspaperFilter.FilterOption.LatestIssueDates
        )
    }

    /**
     * The home's collections become the pager's tabs once they have loaded; each page loads its
     * articles through the first publication of the service's catalog (its owner's profile).
     */
    fun onNativeSectionsPagerData(sections: Resource<out CollectionSource>) {
        val collections = sections.data ?: return
        // The pages load through the hub's publication: the tabs wait for the hub's catalog.
        pagerAdapter.cid = viewModel.hubDataSource.catalogState.value?.data?.firstOrNull()?.cid ?: return
        pagerAdapter.collections = collections
        // Makes the pager, and through setupWithViewPager the tabs, read the new collections.
        pagerAdapter.notifyDataSetChanged()
    }

    /**
     * The hub's state as an empty flag: loading and errors show on the status view (whose button
     * reloads), and an empty hub shows the invitation to choose publications.
     */
    fun onRetryLoadingAction(state: Resource<Boolean>) {
        LoadingStatusHelper.applyLoadingState(state, loadingStatusView, "")
        // Null data, as while loading or after an error, counts as not empty, so the onboarding
        // invitation shows only for a confirmed empty hub.
        updateEmptyState(state.data == true)
    }

    override fun onDownloadClick(article: Article) {

    }

    override fun onSectionSelected(section: HomeFeedSection) {

    }

    override fun onDeleteClick(article: Article) {

    }

    override fun onRefresh() {

    }

    override fun onArticleOpened(type: SectionHeaderItem.SectionType, view: View, title: String?, date: Date?) {
        // The clicked view is not passed on, only the section type, title and date.
        openSection(type, title, date)
    }

    override fun onShareClick(article: Article) {

    }

    override fun onArticleLongPressed(type: SectionHeaderItem.SectionType, view: View) {

    }

    override fun onAttach(context: Context) {
        // Inject dependencies from the app component
        AppInitializer.instance?.component?.let {
            val coreComponent = it.coreComponent
            advertisementViewBuilder = coreComponent.getAdvertisementFramework()
            viewModelProvider = it.viewModelMapProvider.get()
            appConfiguration = coreComponent.getAppConfiguration()!!
            settings = coreComponent.getAdsRepository()!!
            navigationController = coreComponent.getNavigationController()!!
            serviceManager = coreComponent.getServiceManager()!!
            dataManager = coreComponent.getMirovikController()!!
            featureFlags = coreComponent.getAppConfiguration()!!.featureFlags
            analyticsTracker = coreComponent.getCompositeAnalyticsTracker()!!
        }

        super.onAttach(context)
        // Marks HOME as the active button in the navigation bar.
        navController.updateActiveButton(this, NavigationBarController.NavigationButtonName.HOME)

        // Reads the configuration from AppContext rather than the injected appConfiguration, and
        // starts RSS loading only for the PublicationsRSSFeed home type.
        if (AppContext.getInstance().getAppConfiguration().home.homeFeedType == AppConfiguration.HomeFeedType.PublicationsRSSFeed)
            viewModel.loadRssFeeds()

        disposables.add(
            NetworkUtils.connectivityFlag.hide().subscribe {
                pagerAdapter.notifyDataSetChanged()
            })

        // Uses childFragmentManager, so the page fragments belong to this fragment.
        pagerAdapter = CollectionPagerAdapter(childFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewcontroller_multiple_rss_home, container, false)
    }

    /**
     * Drops the status and empty view references and clears disposables, which ends the
     * connectivity subscription made in onAttach.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingStatusView = null
        emptyStateContainer = null
        disposables.clear()
    }

    override fun onNavigateUp() {
        // Going up returns the pager to its first collection, animated.
        view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(0, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        smallSpacing = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        largeSpacing = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        // The spacings and tablet flag are set before setupObservers runs.
        isTablet = DensityUtils.isTablet()
        setupObservers()
        emptyStateContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)
        // The sticky header is bound as a NEWSPAPER section with this fragment as its listener, so
        // tapping it reaches onArticleOpened.
        val holder = ArticlePreviewHolder(view.findViewById(R.id.sticky_header))
        holder.bindSection(SectionHeaderItem.SectionType.NEWSPAPER, this)
        holder.setBottomDividerVisible(false)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        val appBarLayout: AppBarLayout = view.findViewById(R.id.appbar)

        val toolbarTitle = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
        val toolbarLogo = appBarLayout.findViewById<ImageView>(R.id.toolbar_logo)
        if (appConfiguration.home.tintToolbarLogo)
            toolbarLogo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        // Without a feed, the toolbar shows a text title in place of the logo and gains a back
        // arrow further down.
        if (isNoFeed) {
            toolbarLogo.isVisible = false
            toolbarTitle.setText(R.string.other_issues)
            toolbarTitle.isVisible = true
        } else {
            toolbarLogo.isVisible = true
            toolbarTitle.isVisible = false
        }
        val mastheadToolbarOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)

        // Each collapse or expand step of the app bar updates whether pull-to-refresh may start.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            onAppBarOffsetChanged(verticalOffset, mastheadToolbarOffset)
        })

        if (isNoFeed) {
            // Only screens without a feed can navigate back from the toolbar.
            toolbar.navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        }
        // The status view's button reloads through the view model, independently of onRetry.
        loadingStatusView?.button?.setOnClickListener { viewModel.reload() }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        val searchAction: View = view.findViewById(R.id.icon_search)
        // Created in code and added to the holder, so updatePublicationState can reach it through
        // the lateinit field.
        publicationsHomeView = PublicationsHomeView(requireContext(), null)
        view.findViewById<ViewGroup>(R.id.publications_holder).addView(publicationsHomeView)
        // Initial visibility follows the configuration alone. Once hub data exists,
        // onCombinedSearchActionClick also requires publications.
        searchAction.isVisible = appConfiguration.home.searchEnabled
        searchAction.setOnClickListener { openSearch() }
        swipeRefreshLayout?.setOnRefreshListener { refresh() }

        val tabLayout: TabLayout = view.findViewById(R.id.tab_layout)
        val pager: ViewPager = view.findViewById(R.id.pager)
        pager.addOnPageChangeListener(PageSelectedListener {
            // The collection comes from the pager's current item, which is already the new page
            // here. A null collections list leaves the selection null.
            viewModel.selectedCollection = pagerAdapter.collections?.get(pager.currentItem)
        })
        pager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(pager)
        // Keeps two pages on each side of the current one alive.
        pager.offscreenPageLimit = 2

        // In this mode the tabs are hidden, but the pager still swipes between collections.
        if (appConfiguration.home.topNewsMode == AppConfiguration.TopNewsMode.MULTIPLE_RSS_ONLY_HAMBURGER)
            tabLayout.isVisible = false

        (AppContext.getInstance().adsRepository.getConfig(BannerPlacement.HOME, AdPosition.TOPFIXED) as AdConfig.BasicAdConfig?)?.let { banner ->
            view.findViewById<FrameLayout>(R.id.banner_holder).apply {
                // Tablets get a 16dp gap above the top banner.
                if (DensityUtils.isTablet())
                    setPadding(0, DensityUtils.dpToPx(16), 0, 0)
                // When the ad reports its height, that height in dp becomes the pager's top
                // padding in pixels, so the banner does not cover the pages.
                addView(advertisementViewBuilder.createAdView(requireActivity(), banner, { _, height ->
                    pager.setPadding(pager.paddingStart, DensityUtils.dpToPx(height), pager.paddingEnd, pager.paddingBottom)
                }))
            }
        }
        (AppContext.getInstance().adsRepository.getConfig(BannerPlacement.HOME, AdPosition.BOTTOM) as AdConfig.BasicAdConfig?)?.let { banner ->
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).apply {
                // The bottom banner does the same for the pager's bottom padding, leaving the
                // other sides as they are.
                addView(advertisementViewBuilder.createAdView(requireActivity(), banner, { _, height ->
                    pager.setPadding(pager.paddingStart, pager.paddingTop, pager.paddingEnd, DensityUtils.dpToPx(height))
                }))
            }
        }
    }

    /** A section header of the feed was opened: its newspaper section opens the latest issues. */
    fun openSection(type: SectionHeaderItem.SectionType, title: String?, date: Date?) {
        // The title is not forwarded, and the second argument is always null here.
        onIssueSelected(type, null, date)
    }

    fun openSearch() {
        pageController.openSearch(dialogRouter, null, null, null, -1)
    }

    /** Pull to refresh: newspapers, latest issues and the RSS feed load again; their own status shows the loading. */
    fun refresh() {
        // The spinner is stopped at once, so it never stays on while the reload runs.
        viewModel.resetAndReload()
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Pull to refresh starts only while the app bar is fully expanded, so dragging the collapsed
     * bar back down does not trigger it.
     */
    fun onAppBarOffsetChanged(verticalOffset: Int, mastheadToolbarOffset: Float) {
        // Enabled only at offset 0, the fully expanded bar. For example, a bar collapsed by 40 px
        // reports -40 and disables the gesture.
        swipeRefreshLayout?.isEnabled = verticalOffset == 0
    }

    override fun onMenuClick(mArticle: Article, view: View) {

    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {

    }

    override fun onArticleAction(article: Article, comment: ArticleComment?) {

    }

    override fun onBookmarkClick(article: Article) {

    }

    override fun onTagSelected(article: Article, link: String?) {

    }
}
