/*
 * Shows one collection's article feed under its own toolbar and answers the feed's clicks through
 * the HomeFeedListener callbacks, several of which are left empty. onCreateView seeds a
 * fragment-scoped CollectionsViewModel from the arguments only once, may start a catalog load and
 * a profile load, and hands each change of the profile, collections and catalog states to handler
 * objects built with this fragment. The view model keeps that state when the view is recreated.
 * The view references and the article-event subscription belong to one view and are released in
 * onDestroyView. ArticleListAdapter and ToolbarScrollListener are nested helpers for the list and
 * for the sliding, tinting toolbar.
 */
package com.evsanor.pressreader.android.oem.collection.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import app.articledetails.ReadingSource
import app.articlepreview.ArticleViewHolderBase
import app.articlepreview.BaseFeedViewHolder
import app.layout2.Article
import app.bookopen.ArticleLaunchParams
import app.bookopen.OpenNewspaperHelper
import app.collections.CatalogErrorHandler
import app.collections.ConsumerLambdaAdapter
import app.collections.CollectionsViewModel
import app.collections.FirstItemHandler
import app.config.AppConfiguration as Configuration
import app.di2.AppInitializer
import bus.EventBus
import app.events2.ArticleEvent
import feed.BaseFeed
import lanrirel.HomeFeedListener
import app.collections3.HomeFeedAdapter
import app.feed.view.NortaFenFactory
import items.ListItem
import app.reading.helpers.PageFitter
import app.listeners.ButtonClickListener
import app.listeners.MultiFunctionWrapper
import app.listeners.ToolbarClickListener
import navigation.NavigationBarController
import quareto.ArticleOpenRunnable
import quareto.BackClickListener
import quareto.CollectionLoadHandler
import quareto.CollectionResultHandler
import quareto.FunctionConsumer
import quareto.ToolbarTitleHandler
import app.account.Resource
import comments.ArticleComment
import app.data.CollectionSource
import pages.PageSet
import data.SavedArticles
import app.di3.AppContext
import app.ui2.getTopScrollFraction
import app.more.BaseAction
import display.DensityUtils

import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.view.LoadingStatusView

import kotlin.math.abs
import kotlin.math.min

open class QuareToFragment : BaseFragment(), HomeFeedListener {
    /**
     * Must be assigned before onCreateView builds the ViewModelProvider; it is taken from the app
     * component's view-model map provider when that component exists.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /** What the view subscribes to while it lives (article events, the masthead load). */
    val subscription = io.reactivex.disposables.CompositeDisposable()
    /**
     * Scoped to this fragment's viewModelStore, so it outlives a destroyed view, which is why
     * seeding below checks for an existing selection.
     */
    lateinit var viewModel: CollectionsViewModel

    val settings: Configuration = AppContext.instance().configuration()

    var toolbar: Toolbar? = null
    var loadingStatusView: LoadingStatusView? = null
    /**
     * Read once, when the fragment object is constructed.
     */
    val useTabletLayout = DensityUtils.isTablet()
    var recyclerView: RecyclerView? = null
    var adapter: ArticleListAdapter? = null
    var articleLayout: BaseFeed? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppInitializer.instance?.component?.let {
            viewModelProvider = it.viewModelMapProvider.get()
        }
        val view = inflater.inflate(R.layout.fragment_collection, container, false)
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(CollectionsViewModel::class.java)

        // init collections (from args)
        val collection = args.getParcelable<Collection>("COLLECTION")
            ?: Collection().apply { slug = "latest-news" }
        // A missing COLLECTION argument falls back to a new Collection whose slug is
        // "latest-news".
        val collectionProfileId = args.getString("COLLECTION_PROFILE_ID")
        val cid = args.getString("CID")

        // Seeding runs only while the view model has no selected collection yet, so a recreated
        // view reuses the earlier state instead of reloading it.
        if (viewModel.selectedCollection == null) {
            viewModel.selectedCollection = collection
            viewModel.profileId = cid

            // The catalog load runs only for non-premium users who have a cid; the loading state
            // is published before the request so observers can show progress first.
            if (!CollectionsViewModel.isPremiumUser() && cid != null) {
                val filter = createAllFilter()
                filter.cid = viewModel.profileId

                viewModel.catalogState.setValue(Resource.LoadingResource())
                // The result is delivered on the main thread, and the observer is added to the
                // view model's disposables, so this request lives as long as the view model, not
                // the view.
                val catalog = viewModel.lazyManager.value.loadNewspapers(filter)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // The success consumer and the error action are both built around the view model,
                // so the outcome of the load is written back into it.
                val catalogObserver = io.reactivex.internal.observers.ConsumerSingleObserver(
                    ConsumerLambdaAdapter(FirstItemHandler(viewModel), 0),
                    BaseAction(CatalogErrorHandler(viewModel))
                )
                catalog.subscribe(catalogObserver)
                viewModel.disposables.add(catalogObserver)
            }

            // A profile id passed in the arguments wins and is published as a success without
            // loading; otherwise a cid triggers loadProfile, and with neither nothing is loaded.
            if (!collectionProfileId.isNullOrEmpty()) {
                viewModel.profileIdState.setValue(Resource.SuccessResource(collectionProfileId, false))
            } else if (cid != null) {
                viewModel.loadProfile()
            }

        }

        // subscribe to profile state
        viewModel.profileIdState.observe(viewLifecycleOwner,
            Observer<Any?>(CollectionLoadHandler(this@QuareToFragment)::invoke))

        // subscribe to collections state
        viewModel.collectionsState.observe(viewLifecycleOwner,
            Observer<Any?>(CollectionResultHandler(this@QuareToFragment)::invoke))

        // subscribe to catalog
        viewModel.catalogState.observe(viewLifecycleOwner,
            Observer<Any?>(ToolbarTitleHandler(this@QuareToFragment)::invoke))

        toolbar = view.findViewById(R.id.collection_toolbar)
        loadingStatusView = view.findViewById(R.id.collection_loading_status_view)
        recyclerView = view.findViewById(R.id.collection_recycler_view)

        // setup toolbar
        toolbar?.let { toolbar ->
            toolbar.findViewById<TextView>(R.id.toolbar_title).text =
                viewModel.selectedCollection?.path?.let {
                    // Uses the last path segment as the title, so "news/world" gives "world", a
                    // path without '/' is shown whole, and a null path leaves the title null.
                    it.substringAfterLast('/', it)
                }

            // Premium users get the logo and other users the title text, so exactly one of the two
            // is visible.
            toolbar.findViewById<View>(R.id.toolbar_title).visibility =
                if (CollectionsViewModel.isPremiumUser()) View.GONE else View.VISIBLE

            toolbar.findViewById<View>(R.id.collection_logo).visibility =
                if (CollectionsViewModel.isPremiumUser()) View.VISIBLE else View.GONE

            toolbar.findViewById<View>(R.id.collection_back).setOnClickListener(BackClickListener(this))
        }

        // setup all UI listeners
        loadingStatusView?.button?.setOnClickListener(ButtonClickListener(2, this))
        toolbar?.findViewById<ImageView>(R.id.collection_menu)
            ?.setOnClickListener(ToolbarClickListener(2, this))

        // Article events are delivered on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers and refresh the matching row
        // through refreshArticle.
        subscription.add(EventBus.instance.observe(ArticleEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                MultiFunctionWrapper(1) { event: ArticleEvent -> refreshArticle(event.article) }
            )
        )

        return view
    }

    /**
     * super is called first, then open-newspaper work is disposed and this view's subscriptions
     * are cleared; clear() leaves the CompositeDisposable usable for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        OpenNewspaperHelper.disposeAll()
        subscription.clear()
        // Nulling the view references keeps a destroyed view from being held while the fragment
        // itself lives on.
        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }

    /**
     * Jumps when the list is scrolled past five viewport heights and animates otherwise; with a
     * height of 1000 px, an offset of 6000 jumps and an offset of 4000 scrolls smoothly.
     */
    override fun onNavigateUp() {
        recyclerView?.let { recyclerView ->
            if (recyclerView.computeVerticalScrollOffset() > recyclerView.height * 5) {
                recyclerView.scrollToPosition(0)
            } else {
                recyclerView.smoothScrollToPosition(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the HOME button is marked active again after returning from
        // another screen.
        AppContext.instance().navigationBar().updateActiveButton(this,
            NavigationBarController.NavigationButtonName.HOME)
    }

    override fun onRefresh() {
        // Refresh is handled by asking the page controller to show home, not by reloading this
        // collection.
        pageController.showHome(activityAsMain?.mainRouter, null)
    }

    override fun onSectionSelected(section: HomeFeedSection) {
    }

    override fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {
        // Opens the chosen newspaper with keepBackStack and replaceCurrent both set, and passes
        // null for the last two arguments.
        OpenNewspaperHelper.loadAndOpen(
            activityAsBase,
            ArticleLaunchParams.OpenRequest(newspaperInfo).apply {
                keepBackStack = true
                replaceCurrent = true
            },
            null,
            null)
    }

    override fun onBookmarkClick(article: Article) {
        // Opens the article with articleLayout, which may still be null here.
        pageController.openArticle(activityAsMain?.mainRouter, null, article, articleLayout)
    }

    override fun onArticleAction(article: Article, comment: ArticleComment?) {
    }

    override fun onShareClick(article: Article) {
        pageController.openShare(activityAsMain?.mainRouter, article, null)
    }

    override fun onDeleteClick(article: Article) {
    }

    /**
     * Saving happens only when a service is selected and it allows saving without an account;
     * otherwise the sign-in screen opens.
     */
    override fun onMenuClick(article: Article, anchor: View) {
        val service = AppContext.instance().serviceSelector().selectedService()
        if (service != null && SavedArticles.canSaveWithoutAccount(service)) {
            // Each save is added to this view's subscription, so clearing it in onDestroyView
            // drops pending callbacks. The save callback, the error path and the completion path
            // each reach the article, and an error also refreshes the row and shows a
            // network-error toast.
            subscription.add(SavedArticles.save(service, article) { refreshArticle(article) }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(
                    io.reactivex.internal.observers.CallbackCompletableObserver(
                        FunctionConsumer { _: Throwable ->
                            refreshArticle(article)
                            Toast.makeText(requireContext(), R.string.error_network_error,
                                Toast.LENGTH_SHORT).show()
                        },
                        ArticleOpenRunnable(this, article)
                    )
                ))
        } else {
            pageController.openSignIn(activityAsMain?.mainRouter, false, false, null)
        }
    }

    override fun onDownloadClick(article: Article) {
    }

    /** A gift claimed by a signed-out reader: the sign-in screen, as for saving an article. */
    override fun onLoginRequired() {
        pageController.openSignIn(activityAsMain?.mainRouter, false, false, null)
    }

    override fun onRetry() {
    }

    override fun setSwipeEnabled(enabled: Boolean) {
    }

    override fun onHeaderClick(pageSet: PageSet, anchor: View) {
    }

    override fun onTagSelected(article: Article, tag: String?) {
    }

    /**
     * Only a success resource with non-empty data shows the menu; loading, error and empty or null
     * data all hide it.
     */
    open fun updateCollectionMenu(collectionsResource: Resource<CollectionSource>) {
        val view = toolbar?.findViewById<ImageView>(R.id.collection_menu)
        val hasCollections =
            (collectionsResource as? Resource.SuccessResource<CollectionSource>)?.data?.isNotEmpty() == true

        view?.visibility = if (hasCollections) View.VISIBLE else View.GONE
    }

    open fun showCollectionsDialog(v: View) {
        // When the collections state has no data, the bundle stays empty and the dialog opens with
        // no collections.
        val replyData = Bundle().apply {
            viewModel.collectionsState.value?.data?.let {
                putString("COLLECTIONS_CID", viewModel.profileId)
                putParcelableArrayList("COLLECTIONS", it)
                putString("COLLECTIONS_PROFILE_ID", it.profileId)
            }
        }

        // The listener is registered before the dialog opens so its reply is not missed. A new
        // collection is opened only when both the collection and its profile id came back, while
        // cid may be null.
        dialogRouter?.setFragmentResultListener("collections") { requestKey, bundle ->
            val cid = bundle.getString("COLLECTIONS_CID")
            val collection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
            val collectionProfileId: String? = bundle.getString("SELECTED_COLLECTION_PROFILE_ID")
            if (collection != null && collectionProfileId != null) {
                pageController.openCollection(dialogRouter, cid, collection, collectionProfileId)
            }
        }
        pageController.openCollectionsDialog(dialogRouter, replyData)
    }

    /**
     * Nothing happens while the adapter is null. For one article, its index is looked up and
     * ignored when out of range, for example -1 when the article is absent. A bound
     * ArticleViewHolderBase is rebound in place, and any other row gets notifyItemChanged. A null
     * article marks every row changed, unless the list is empty.
     */
    fun refreshArticle(article: Article?) {
        adapter?.let { adapter ->
            val items = adapter.items

            if (article != null) {
                adapter.indexOfArticle(article).let { articleIndex ->
                    if (articleIndex in 0 until items.size) {
                        when (val container = recyclerView?.findViewHolderForAdapterPosition(articleIndex)) {
                            is ArticleViewHolderBase<*> -> adapter.bindItem(articleIndex, container as BaseFeedViewHolder)
                            else -> adapter.notifyItemChanged(articleIndex)
                        }
                    }
                }

            } else if (items.size > 0) {
                // full refresh
                adapter.notifyItemRangeChanged(0, items.size)
            }
        }
    }

    /**
     * HomeFeedAdapter fixed to ReadingSource.TopNews, with its layout picked from twoColumns.
     */
    class ArticleListAdapter(
        private val twoColumns: Boolean,
        listener: HomeFeedListener,
        feed: BaseFeed,
        articlePreviewLayoutManager: PageFitter
    ) : HomeFeedAdapter(
        feed,
        NortaFenFactory.createLayout(twoColumns),
        listener,
        null,
        articlePreviewLayoutManager,
        ReadingSource.TopNews,
        false,
        null,
        null,
        null
    ) {

        init {
            // Set before refresh() so the first load already uses this threshold.
            prefetchThreshold = -1
            refresh()
        }

        /**
         * In two-column mode every item gets view type 1, and the same list is returned, mutated
         * in place; one-column mode keeps the base decoration.
         */
        override fun decorateItems(result: List<ListItem>): List<ListItem> {
            if (twoColumns) {
                result.forEach {
                    it.viewType = 1
                }
                return result
            } else {
                return super.decorateItems(result)
            }
        }
    }

    /**
     * Slides the toolbar with the list and blends its background color from the scroll position.
     */
    class ToolbarScrollListener(
        val toolbar: Toolbar,
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            toolbar.apply {
                val toolbarHeight: Float = height.toFloat()
                // Scrolling down raises the toolbar by dy with no limit. Scrolling up first clamps
                // it to one toolbar height above, then lowers it by |dy| but never past 0. With a
                // height of 100, a translationY of -250 and a dy of -30, it clamps to -100 and
                // then moves to -70.
                if (dy > 0) {
                    translationY -= dy
                } else {
                    if (abs(translationY) > toolbarHeight) {
                        translationY = -toolbarHeight
                    }
                    if (translationY < 0) {
                        translationY = min(translationY - dy, 0F)
                    }
                }

                // Progress is forced to 0 when the layout manager scrolls horizontally; otherwise it is the scroll fraction
                // relative to the toolbar height.
                val progress = run {
                    // A horizontally scrolling layout manager keeps progress at 0, which keeps the
                    // first color.
                    val k = recyclerView.layoutManager
                    if (k != null && k.canScrollHorizontally()) {
                        0.0F
                    } else {
                        recyclerView.getTopScrollFraction(toolbar.height)
                    }
                }

                val context = recyclerView.context
                // A progress of 0 gives colorSecondary and 1 gives colorSecondaryVariant, with
                // values between them blended; the evaluator returns an Integer, converted for
                // setBackgroundColor.
                val value = com.google.android.material.animation.ArgbEvaluatorCompat.getInstance().evaluate(
                    progress,
                    androidx.core.content.ContextCompat.getColor(context, R.color.colorSecondary),
                    androidx.core.content.ContextCompat.getColor(context, R.color.colorSecondaryVariant)
                )

                setBackgroundColor(value.toInt())
            }
        }
    }
}
