/*
 * Shows a list of publications for a NewspaperFilter taken from the fragment arguments, together
 * with a toolbar, a filter view, a loading status view and a hotspot button. onAttach gets the
 * view-model factory, the MirovikController and the AppConfiguration from the app component, and
 * onViewCreated then obtains PublicationsListViewModel. Only the first time, while the view model
 * has no filter, onViewCreated stores the filter and picks where searchResult comes from:
 * booksState for book filters, a paging load when getServiceAndQuery returns a query, and
 * otherwise the repository's results mapped by FilterResultMapper. Subscriptions made during that
 * setup go into the view model's disposables, while the hotspot subscription belongs to the view.
 * updateContent and updateViewMode both read the current searchResult value.
 */
package com.evsanor.pressreader.android.publications.fragment

import app.billing2.FunctionConsumer as FunctionCallback
import app.billing2.FunctionConsumer
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import callbacks.ToolbarVisibilityCallback
import app.collections.ui.FragmentRetryClickListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.ui.LoadingStatusHelper
import app.ui.PageType
import app.config.AppConfiguration
import app.account.Resource
import app.di3.AppContext
import app.di3.DaggerAppComponent
import app.di3.AppComponentHolder
import bus.EventBus as RxBus
import app.settings.dialogs.MirovikController
import hub.BackgroundInitAction
import hub.CatalogEventHandler
import hub.FilterLoadTask
import hub.FilterResultMapper
import publications.hub.FilterStateSource
import hub.InitCompletedAction
import publications.hub.PublicationsListViewModel
import publications.hub.SearchResult
import hub.ServiceResultHandler
import kotlinx.coroutines.launch
import app.publications.ui2.BackClickListener
import listeners.CoBrandingStateObserver
import listeners.DetailsListener
import listeners.NavigationStateObserver
import app.books.DismissAndCloseListener as PopupOkClickListener
import listeners.PublicationsFilterListener
import app.publications.ui2.PublicationsListHotspotHandler
import listeners.PublicationsListViewListener
import listeners.SearchResultObserver
import filters.FilterItem
import listing.ViewMode
import app.events2.CatalogItemList as CatalogUpdate
import navigation.FilterNavigator
import app.ui2.bindVisibility

class PublicationsListFragment : BasePublicationsFragment() {

    /**
     * Set in onAttach and read in onViewCreated to build the view model, so onAttach must run
     * first.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var mirovikController: MirovikController
    lateinit var settingsManager: AppConfiguration
    /**
     * Assigned in onViewCreated. Because it is lateinit, calling updateContent, getTitle,
     * getStateHolder or updateViewMode before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PublicationsListViewModel
    /**
     * Cleared in onDestroyView, so every use goes through a safe call.
     */
    var listView: PublicationsListView? = null

    var hotSpotButton: HotSpotFloatingButton? = null

    // The hotspot handler of the current view, disposed with the view.
    private var hotspotSubscription: io.reactivex.disposables.Disposable? = null

    /**
     * Kept across views: onViewCreated replays it, so a recreated view starts in the last mode
     * that was set, with Grid as the default.
     */
    var viewMode: ViewMode = ViewMode.Grid

    /**
     * Binds the toolbar from the current search result when it holds data and is not Empty; a
     * missing or Empty result goes to the base class instead. A null data or a null toolbar binds
     * nothing.
     */
    override fun updateContent(categories: List<FilterItem>?, refresh: Boolean) {
        val dataSource = viewModel.searchResult.value
        if (dataSource != null && dataSource !is Resource.Empty<*>) {
            val data = dataSource.data
            val tToolbar = toolbar
            if (data != null && tToolbar != null) {
                // Navigation items are passed only on refresh, so updateContent(list, false)
                // passes null even when categories are given, while data.categories is still
                // bound.
                val navigationItems = if (refresh) categories else null
                // Only the presence of the IS_HOME key counts, not its value. No parent fragment
                // or no arguments gives EXPLORE.
                val currentPage =
                    if (parentFragment?.arguments?.containsKey("IS_HOME") == true)
                        PageType.HOME
                    else
                        PageType.EXPLORE
                tToolbar.bind(
                    getStateHolder(),
                    data.title,
                    data.subtitle,
                    data.description,
                    data.iconUrl,
                    !data.hideFilters,
                    navigationItems,
                    currentPage,
                    data.categories,
                    data.bookCategories.orEmpty(),
                    data.showViewMode
                )
            }
        } else {
            super.updateContent(categories, refresh)
        }
    }

    override fun onEmptyHook() {
    }

    override fun getTitle(): String? = viewModel.searchQuery

    /**
     * The view model itself is the filter state that updateContent passes to toolbar.bind.
     */
    override fun getStateHolder(): FilterStateSource = viewModel

    /**
     * The mode is stored before the early return, so it is kept even when the call returns at once
     * because there is no view, the value is null or the value is Empty.
     */
    fun updateViewMode(mode: ViewMode) {
        viewMode = mode
        val view = view
        val resourceValue: Resource<SearchResult>? = viewModel.searchResult.value

        if (view == null || resourceValue == null || resourceValue is Resource.Empty) {
            return
        }

        // Only a success resource rebuilds the list; any other non-empty state goes straight to
        // the loading status step.
        if (resourceValue is Resource.SuccessResource) {
            val dalraVanLogo = resourceValue.data?.dalraVanConfiguration
            // Gives at most one DalraVan item, placed first, and only when the result has a
            // dalraVanConfiguration.
            val dalravanLogoList = dalraVanLogo?.let { listOf(HubItemView.DalraVan(it)) }.orEmpty()

            // Current items without the loading cell (type 16), the co-branding logo and this
            // result's own items, which are all added again below
            val newspapers = resourceValue.data?.newspapers ?: emptyList()
            // Example: the adapter holds [DalraVan, A, B, loading cell] and the result's
            // newspapers are [B, C]. filteredArticle is then [A] and the new list is [DalraVan, A,
            // B, C]. Matching uses the items' equality.
            val filteredArticle = (listView?.itemsRecycler?.adapter as? PublicationsAdapter)
                ?.currentList
                ?.mapNotNull {
                    if (it.type != 16 && it !is HubItemView.DalraVan && it !in newspapers) {
                        it
                    } else {
                        null
                    }
                }
                .orEmpty()


            listView?.setItems(
                dalravanLogoList + filteredArticle + (resourceValue.data?.newspapers ?: emptyList()),
                viewModel.query,
                viewModel.searchRepository.filter.isSearchDisabled
            )
            // Runs on every successful update, with the activity and the repository's current
            // filter.
            FilterNavigator.navigate(requireActivity(), viewModel.searchRepository.filter, null)
            // The popup appears only when the combined list is empty and the
            // showPopupOnMissingContent argument is true. It cannot be cancelled, so only the OK
            // button, handled by PopupOkClickListener, dismisses it.
            if (( dalravanLogoList + filteredArticle + (resourceValue.data?.newspapers ?: emptyList())).isEmpty()
                && args.getBoolean("showPopupOnMissingContent", false)
            ) {
                AlertDialog.Builder(requireActivity())
                    .setCancelable(false)
                    .setMessage(getString(R.string.deeplink_content_not_found))
                    .setPositiveButton(
                        requireActivity().getString(
                            R.string.btn_ok
                        ), PopupOkClickListener(this)
                    )
                    .show()
            }

        }

        // The loading status is applied only for the first page. A later page (offset > 0) or a
        // null data, whose offset is null, leaves the status view unchanged.
        if (resourceValue.data?.offset == 0) {
            LoadingStatusHelper.applyLoadingState(
                resourceValue,
                view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view),
                null
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = AppComponentHolder.component
        // The cast throws ClassCastException if the held component is any other implementation;
        // checkNotNullFromComponent throws if a dependency is null.
        val publicationsComponent = component as DaggerAppComponent.AppComponentImpl
        viewModelProvider = publicationsComponent.viewModelFactoryProvider.get()
        val dependencies = publicationsComponent.appComponent
        val controller = dependencies.mirovikController
        dagger.internal.Preconditions.checkNotNullFromComponent(controller)
        mirovikController = controller
        val configuration = dependencies.appConfiguration
        dagger.internal.Preconditions.checkNotNullFromComponent(configuration)
        settingsManager = configuration
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_publications_list, container, false)
        return view
    }

    /**
     * Only the view-bound state is released here. The view model's disposables keep running until
     * the view model itself is cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
        hotspotSubscription?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment's viewModelStore, so the view model outlives a recreated view,
        // which is why setup below checks newspaperFilter.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsListViewModel::class.java)

        // Without a filter argument, no source is set up here and searchResult stays as the view
        // model holds it.
        val filter = args.getParcelable<NewspaperFilter>("filter")

        if (filter != null) {
            val haveIssues = args.getBoolean("haveIssues")
            val onlyTitles = args.getBoolean("onlyTitles")
            // The view model is set up only once, with the filter from the arguments
            if (viewModel.newspaperFilter == null) {
                // The argument's filter object itself is changed before it is stored.
                if (viewModel.configuration.catalog.showAll) {
                    filter.filterOption = NewspaperFilter.FilterOption.All
                }
                viewModel.newspaperFilter = filter
                val issuesOnly = viewModel.issuesOnly
                // Example: haveIssues false, isIssuesFilter() false and issuesOnly true give
                // isSearchActive true and allowDownloads false, even when onlyTitles is true.
                viewModel.isSearchActive = haveIssues || viewModel.isIssuesFilter() || issuesOnly
                viewModel.allowDownloads = onlyTitles && !issuesOnly
                val repository = viewModel.searchRepository
                repository.filter = filter
                // Catalog updates are handled on the main thread. The subscription goes into the
                // view model's disposables, so it lasts as long as the view model, not the view.
                val subscription = RxBus.listen(CatalogUpdate::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(FunctionConsumer(CatalogEventHandler(viewModel)))
                val disposables = viewModel.disposables
                disposables.add(subscription)
                // For book filters searchResult is booksState, set to Empty(false), and no service
                // or repository load starts.
                if (viewModel.isBookFilter()) {
                    val localResult = viewModel.booksState
                    viewModel.searchResult = localResult
                    localResult.setValue(Resource.Empty(false))
                } else {
                    val serviceQuery = viewModel.getServiceAndQuery()
                    val serviceSubscription = if (serviceQuery != null) {
                        val liveData = MutableLiveData<Resource<SearchResult>>()
                        // postValue delivers Empty later on the main thread, so the live data's
                        // value is still null when updateViewMode runs below.
                        liveData.postValue(Resource.Empty(false))
                        viewModel.searchResult = liveData
                        viewModel.pagingHelper.load(serviceQuery)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(FunctionCallback(ServiceResultHandler(viewModel, liveData)))
                    } else {
                        null
                    }
                    // searchResult is mapped from repository.resultsLiveData, with a filter load
                    // launched, only when no service query was found.
                    if (serviceSubscription == null) {
                        viewModel.searchResult =
                            repository.resultsLiveData.map(FilterResultMapper(viewModel))
                        // The load runs on the IO dispatcher in viewModelScope, so it is cancelled
                        // when the view model is cleared.
                        viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = FilterLoadTask(viewModel, null))
                    } else {
                        disposables.add(serviceSubscription)
                    }
                }
                // Runs for both the books and the non-books paths: BackgroundInitAction runs on
                // the computation scheduler and InitCompletedAction runs afterwards on the main
                // thread.
                val completable = io.reactivex.Completable.fromAction(BackgroundInitAction(viewModel))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val completion = completable.subscribe(InitCompletedAction(viewModel))
                disposables.add(completion)
            }
        }

        // Calls the base implementation directly rather than this class's override.
        super.loadContent()

        // Replays the stored mode against the chosen source. For a freshly posted service result
        // the value is still null, so this returns early.
        updateViewMode(viewMode)

        // All three observers are bound to viewLifecycleOwner, so they are removed when the view
        // is destroyed.
        viewModel.navigationState.observe(viewLifecycleOwner, Observer(NavigationStateObserver(this)))

        viewModel.searchResult.observe(viewLifecycleOwner, Observer(SearchResultObserver(this)))

        viewModel.dalraVanState.observe(viewLifecycleOwner, Observer(CoBrandingStateObserver(this)))

        // This runs before the toolbar field is assigned below, so updateContent binds nothing
        // unless toolbar was already set.
        if (AppContext.instance().configuration().remotelyConfigurableFlags.mHibernateFragment) {
            updateContent(null, false)
        }

        val toolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        this.toolbar = toolbar
        toolbar?.apply {
            setListener(ToolbarListener(this@PublicationsListFragment))
        }

        filterView = view.findViewById(R.id.filter_view)
        filterView?.setListener(PublicationsFilterListener(this))

        listView = view.findViewById(R.id.publications_list_view)

        listView?.apply {
            setHaveIssues(viewModel.isSearchActive == true)
        }

        listView?.apply {
            setListener(PublicationsListViewListener(this@PublicationsListFragment))
        }

        // Search stays hidden for category, language, country and books filters unless enabled for categories
        val isSearchDisabled = view.resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories)
                || (!viewModel.searchRepository.filter.run {
            key.orEmpty().startsWith("category.") || key.orEmpty().startsWith("language.")
                    || key.orEmpty().startsWith("country.") || key.orEmpty().startsWith("books.")
        })

        val isSearchVisible = view.resources.getBoolean(R.bool.publications_details_search_enabled)
                && isSearchDisabled

        toolbar.setSearchIconVisible(isSearchVisible)
        bindVisibility(toolbar, ToolbarVisibilityCallback(this))

        toolbar.setOnBackClickListener(BackClickListener(this))

        view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)?.apply {
            // The retry button reports code 1 to the fragment.
            button?.setOnClickListener(FragmentRetryClickListener(this@PublicationsListFragment, 1))
        }
        // Read after setListener above, then passed along with this fragment to DetailsListener.
        val listener = toolbar.listener

        toolbar.setDetailsListener(DetailsListener(this, listener))

        hotSpotButton = view.findViewById(R.id.hotSpot)
        // Stored so that onDestroyView can dispose it; the handler receives this view.
        hotspotSubscription = mirovikController.subscribe(PublicationsListHotspotHandler(this, view))
        hotSpotButton?.updateHotSpot(mirovikController.account)

    }

    override fun loadContent() {
        throw NullPointerException()
    }
}
