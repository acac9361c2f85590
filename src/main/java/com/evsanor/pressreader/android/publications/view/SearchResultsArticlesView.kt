/*
 * Shows article search results in a grid-based RecyclerView, either the top results or the full
 * list, and turns list actions into navigation calls or popup presenter calls. bindViewModel
 * builds a fresh adapter, layout manager, scroll listener, LiveData observers and presenter, then
 * stores a teardown closure in onClear. That closure runs at the start of the next bindViewModel
 * and again on detach, so only one binding is live at a time. The view model, lifecycle owner and
 * see-all listener are held through weak references. The scroll position is saved into the view
 * model's resultCache on detach and restored on the next bind.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.os.Parcelable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchPagerSeeAllListener
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import java.lang.ref.WeakReference
import java.util.Date
import feed.MonitorFeed as SectionArticlesProvider
import app.feed.ArticleItem
import app.feed.SectionHeaderItem
import searchview.RetryClickListener
import app.publications.ui4.ArticlesSectionObserver
import app.publications.ui4.SearchArticlesActionHandler
import searchview.ItemsDataObserver
import searchview.LoadingStateObserver
import searchview.SearchResultsObserver
import app.gallery.ServiceProvider
import search.SearchViewModel
import app.di3.AppContext
import pages.PageSet
import comments.ArticleComment
import app.publications.list.SearchArticlesDataSource
import app.layout2.Article
import navigation.DialogRouterHost
import navigation.NavigationController
import app.articledetails.ReadingSource
import lanrirel.ArticleActionListener
import monitor.MonitorItem as SectionKey
import decorations.ColumnItemDecoration
import layouts.SpanLookups
import app.reading.helpers.PageFitter as ViewFactory
import display.DensityUtils as DeviceInfo

/**
 * The activity is cast to Context for the theme wrapper, so any DialogRouterHost passed here must
 * also be a Context or construction throws ClassCastException.
 */
class SearchResultsArticlesView(private val activity: DialogRouterHost) : FrameLayout(
    ContextThemeWrapper(
        activity as Context,
        R.style.Theme_Pressreader_Base_DayNight
    )
), ArticleActionListener {

    /**
     * The five FixedTypeItem classes differ only in the fixed view type number they report. Each
     * has no token, and its item id is taken from its hashCode.
     */
    class FixedTypeItem27 : ArticleItem {
        override fun getToken(): String? = null

        override fun getItemId(): Long =
            hashCode().toLong()

        override fun getType(): Int =
            27
    }

    class FixedTypeItem19 : ArticleItem {
        override fun getToken(): String? = null

        override fun getItemId(): Long =
            hashCode().toLong()

        override fun getType(): Int =
            19
    }

    class FixedTypeItem20 : ArticleItem {
        override fun getToken(): String? = null

        override fun getItemId(): Long =
            hashCode().toLong()

        override fun getType(): Int =
            20
    }

    class FixedTypeItem21 : ArticleItem {
        override fun getToken(): String? = null

        override fun getItemId(): Long =
            hashCode().toLong()

        override fun getType(): Int =
            21
    }

    class FixedTypeItem22 : ArticleItem {
        override fun getToken(): String? = null

        override fun getItemId(): Long =
            hashCode().toLong()

        override fun getType(): Int =
            22
    }

    /**
     * A weak holder, so get() returns null once the view model is collected. The scroll listener,
     * onClear and openArticleFromSearch's data source then quietly skip their work.
     */
    var viewModelRef: WeakReference<SearchViewModel> = WeakReference(null)
    private var lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference(null)
    private var seeAllListenerRef: WeakReference<SearchPagerSeeAllListener> = WeakReference(null)

    /**
     * Chooses which LiveData is observed (allArticles or topArticles) and the cache key. onClear
     * reads it again when it runs, so it must hold the same value from bindViewModel until
     * teardown.
     */
    var showingAllResults = false

    /**
     * Yields "articlesTabtrue" or "articlesTabfalse", so the full list and the top list keep
     * separate saved scroll positions.
     */
    private val viewStateKey: String
        get() = "articlesTab$showingAllResults"

    var adapter: SearchResultsArticlesAdapter? = null
    private var presenter: ArticlePopupPresenter? = null
    var onClear: (() -> Unit)? = null
    var currentRouterFragment: RouterFragment? = null
    /**
     * Assigned only in init, after inflation. Reading either lateinit field before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView

    init {
        val inflater = LayoutInflater.from(
            ContextThemeWrapper(
                context,
                R.style.Theme_Pressreader_Base_DayNight
            )
        )
        // Inflating with this view as root attaches the layout and returns the root, so the
        // lookups below search the inflated children.
        val view = inflater.inflate(R.layout.search_results_articles_view, this)
        if (view != null) {
            loadingStatusView =
                view.findViewById(R.id.search_results_articles_loading_status_view)
            itemsRecycler = view.findViewById(R.id.search_results_articles_items_view)
        }
        // Lets list items draw into this view's padding instead of being clipped at it.
        clipToPadding = false
    }

    override fun onTagSelected(
        item: Article,
        id: String?
    ) {
        presenter?.openArticle(item, id, false)
    }

    /**
     * Leaves search entirely by navigating home through the dialog router.
     */
    override fun onRefresh() {
        AppContext.getInstance()
            .getNavigationController().navigateHome(activity.getDialogRouter(), false, false, null)
    }

    override fun onDeleteClick(article: Article) {}

    override fun onArticleAction(item: Article, anchor: ArticleComment?) {}

    override fun onMenuClick(item: Article, anchor: View) {
        // Shows the article popup anchored to the tapped view with zero offsets.
        presenter?.showArticle(0, 0, anchor, item, true)
    }

    override fun onBookmarkClick(article: Article) {
        // Goes through openArticleFromSearch with no reading source, so the search data source and
        // the analytics visibility update both apply.
        openArticleFromSearch(article, null)
    }

    override fun onDownloadClick(article: Article) {
        // Prefers the fragment set by the host and falls back to the activity's main router when
        // none was set.
        AppContext.getInstance()
            .getNavigationController().navigateToArticleDetails(currentRouterFragment ?: activity.getMainRouter(), article)
    }

    override fun onSectionSelected(section: HomeFeedSection) {
        // Only types 7 and 6 are handled; any other section type is ignored.
        when (section.type) {
            7 -> {
                // The second '_'-separated part of the section id is its numeric key
                val parts = section.id.split("_".toRegex()).toTypedArray()
                // For an id like "x_42", parts[1] is "42" and the key is 42L. An id with no '_'
                // throws IndexOutOfBoundsException, and a non-numeric second part throws
                // NumberFormatException.
                val id =
                    SectionKey(
                        parts[1].toLong(),
                        section.title
                    )
                SectionArticlesProvider(
                    ServiceProvider.getService(),
                    id
                )
            }
            6 -> AppContext.getInstance()
                .getNavigationController().navigateToSection(currentRouterFragment ?: activity.getMainRouter(), section)
        }
    }

    override fun onShareClick(article: Article) {
        AppContext.getInstance()
            .getNavigationController().navigateToComments(activity.getDialogRouter(), article, null)
    }

    override fun onRetry() {
        // NOOP
    }

    override fun onArticleOpened(
        type: SectionHeaderItem.SectionType,
        anchor: View,
        publicationId: String?,
        date: Date?
    ) {
        // The listener is held weakly; if it has been collected, none of the filter switches below
        // happen.
        val publicationFilter = seeAllListenerRef.get()
        // Each search section header maps to the matching search filter tab; other header types do
        // nothing.
        when (type) {
            SectionHeaderItem.SectionType.SEARCH_PUBLICATIONS -> {
                publicationFilter?.onFilterSelected(SearchResultsAdapter.SearchFilterType.Publications)
            }
            SectionHeaderItem.SectionType.SEARCH_STORIES -> {
                publicationFilter?.onFilterSelected(SearchResultsAdapter.SearchFilterType.Articles)
            }
            SectionHeaderItem.SectionType.SEARCH_INTERESTS -> {
                publicationFilter?.onFilterSelected(SearchResultsAdapter.SearchFilterType.Interests)
            }
            SectionHeaderItem.SectionType.SEARCH_BOOKS -> {
                publicationFilter?.onFilterSelected(SearchResultsAdapter.SearchFilterType.Books)
            }
            else -> {}
        }
    }

    override fun onHeaderClick(pageSet: PageSet, anchor: View) {
        presenter?.showSharedPopup(pageSet, anchor)
    }

    override fun onArticleLongPressed(type: SectionHeaderItem.SectionType, anchor: View) {
        // NOOP
    }

    override fun setSwipeEnabled(perLine: Boolean) {
        // NOOP
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {}

    fun bindViewModel(
        owner: LifecycleOwner,
        viewModel: SearchViewModel,
        fragment: SearchPagerSeeAllListener,
        compactMode: Boolean
    ) {
        // The previous binding is torn down before the references are replaced. onClear reads
        // viewModelRef when it runs, so reassigning first would remove observers from the new view
        // model instead of the old one.
        onClear?.invoke()
        onClear = null
        viewModelRef = WeakReference(viewModel)
        lifecycleOwnerRef = WeakReference(owner)
        seeAllListenerRef = WeakReference(fragment)

        // A new adapter is built on every bind, carrying the current compactMode and
        // showingAllResults.
        val adapter = SearchResultsArticlesAdapter(
            ViewFactory(
                ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight),
                0,
                0
            ),
            this,
            viewModel,
            owner,
            compactMode,
            showingAllResults
        )
        this.adapter = adapter
        adapter.registerAdapterDataObserver(
            ItemsDataObserver(
                itemsRecycler,
                this
            )
        )

        // On tablets the decoration uses the column count resource; on phones it uses 1.
        val twoColumnMode = DeviceInfo.isTablet()
        val outValue = TypedValue()
        // resolveRefs is true, so outValue.data holds the resolved integer column count.
        context.resources.getValue(
            R.integer.rss_column_count,
            outValue, true
        )
        val typeValue = if (twoColumnMode) outValue.data else 1
        for (i in 0 until itemsRecycler.itemDecorationCount) {
            itemsRecycler.removeItemDecorationAt(i)
        }
        // Adds one decoration whose columnCount is 1 on phones or the resource value on tablets.
        itemsRecycler.addItemDecoration(
            ColumnItemDecoration().apply { columnCount = typeValue }
        )

        // The grid always gets the resource's span count. SpanLookups, given twoColumnMode,
        // decides how many spans each item takes; for example, with a count of 2 on a phone, items
        // can still fill both spans so the list looks single-column.
        val layoutManager =
            GridLayoutManager(
                context,
                outValue.data
            )
        // The adapter field was just assigned a non-null value, so this block always runs.
        this.adapter?.let {
            layoutManager.spanSizeLookup = SpanLookups.create(
                twoColumnMode, it, outValue.data
            )
        }
        itemsRecycler.setLayoutManager(layoutManager)

        // No cached entry gives null. An entry of another type would make the cast throw
        // ClassCastException.
        val state = viewModelRef.get()?.resultCache?.get(viewStateKey) as Parcelable?
        layoutManager.onRestoreInstanceState(state)

        val scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical movement is reported; a purely horizontal scroll has dy 0.
                // postValue delivers showingAllResults to observers on the main thread later.
                if (dy != 0) {
                    viewModelRef.get()?.articlesScrolled?.postValue(showingAllResults)
                }
            }
        }
        itemsRecycler.addOnScrollListener(scrollListener)
        // The listener is detached around the jump to the top so that this programmatic scroll is
        // not reported through articlesScrolled. The jump is skipped while the layout manager is
        // not attached to a window.
        adapter.onItemsReset = {
            itemsRecycler.removeOnScrollListener(scrollListener)
            if (layoutManager.isAttachedToWindow) {
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(scrollListener)
        }

        itemsRecycler.setAdapter(this.adapter)

        val loadObserver =
            LoadingStateObserver(this)
        // These observers follow the owner's lifecycle, but onClear also removes them because
        // bindViewModel can run again while the same owner is alive.
        viewModel.articleLoading.observe(owner, loadObserver)

        val searchObserver =
            SearchResultsObserver(this)
        // Exactly one results list is observed, chosen by showingAllResults at bind time.
        if (showingAllResults) {
            viewModel.allArticles.observe(owner, searchObserver)
        } else {
            viewModel.topArticles.observe(owner, searchObserver)
        }
        // An interest chosen (Interests tab, top results' carousel) opens its section.
        val sectionObserver = ArticlesSectionObserver(this)
        viewModel.homeFeedSection.observe(owner, sectionObserver)

        // A new presenter is created per bind. onClear detaches the previous one by clearing its
        // host and disposing its subscriptions.
        presenter = ArticlePopupPresenter(context)
        presenter?.service = ServiceProvider.getService()
        presenter?.host =
            SearchArticlesActionHandler(this)

        // The retry button on the loading status view is wired once per bind.
        loadingStatusView.button.setOnClickListener(
            RetryClickListener(this)
        )

        // Dismisses any open popup and cuts the presenter loose before removing the scroll
        // listener and observers. If the view model has been collected, those observer removals
        // are skipped.
        onClear = {
            presenter?.currentPopup?.dismiss()

            presenter?.apply {
                host = null
                subscriptions.dispose()
                currentPopup?.actions = null
            }
            itemsRecycler.removeOnScrollListener(scrollListener)
            viewModelRef.get()?.articleLoading?.removeObserver(loadObserver)
            viewModelRef.get()?.homeFeedSection?.removeObserver(sectionObserver)
            if (showingAllResults) {
                viewModelRef.get()?.allArticles?.removeObserver(searchObserver)
            } else {
                viewModelRef.get()?.topArticles?.removeObserver(searchObserver)
            }
        }
    }

    fun openArticleFromSearch(
        item: Article,
        source: ReadingSource?
    ) {
        // The data source gets the same weak holders, not the objects, so it reads whatever they
        // point to at the time it uses them.
        AppContext.getInstance().getNavigationController().openArticle(
            activity.getDialogRouter(),
            source,
            item,
            SearchArticlesDataSource(
                ServiceProvider.getService(),
                lifecycleOwnerRef,
                viewModelRef
            )
        )
        // Records in analytics whether the full or the top result list was the source of the
        // opened article.
        AppContext.getInstance()
            .analytics.setVisible(showingAllResults)
    }

    /** Opens the article in the reader in the translation picked for it, as opened from the search. */
    fun openArticleInReader(item: Article, translation: app.translation.Translator.Language) {
        // Unlike openArticleFromSearch, this always passes ReadingSource.Search with the chosen
        // translation and does not update analytics.
        AppContext.getInstance().getNavigationController().openArticle(
            activity.getDialogRouter(),
            translation,
            ReadingSource.Search,
            false,
            true,
            item,
            null,
            SearchArticlesDataSource(
                ServiceProvider.getService(),
                lifecycleOwnerRef,
                viewModelRef
            )
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each visible holder is passed to the adapter's onViewRecycled, so on-screen items get
        // the same release as recycled ones.
        adapter?.let {
            itemsRecycler.run {
                for (i in 0 until childCount) {
                    val holder =
                        itemsRecycler.getChildViewHolder(
                            getChildAt(i)
                        )
                    it.onViewRecycled(holder)
                }
            }
        }
        // The layout state is saved before teardown under the key for the current list, and the
        // next bindViewModel with the same showingAllResults restores it.
        viewModelRef.get()?.resultCache?.put(
            viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState()
        )
        // Teardown runs on detach and then clears the closure, so the later bindViewModel call
        // finds nothing left to tear down.
        onClear?.invoke()
        onClear = null
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
