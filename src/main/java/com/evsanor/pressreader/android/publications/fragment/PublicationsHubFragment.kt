package com.evsanor.pressreader.android.publications.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.Resource
import app.articles2.Category
import app.config.AppConfiguration
import app.content.HubRefreshHandler
import app.di3.AppContext
import app.onboarding.ListenerTarget
import app.publications.list.HubContract
import app.publications.ui2.EditPublicationsClickListener
import app.publications.ui2.HubLayoutChangeListener
import app.publications.ui2.HubScrollListener
import app.publications.ui2.NavigationTouchListener
import app.publications.ui2.PublicationsHubEffectsCollector
import app.publications.ui2.PublicationsHubRefreshHandler
import app.publications.ui2.PublicationsHubStateCollector
import app.publications.ui2.TrialPromptAction
import app.di3.AppComponentHolder
import app.di3.DaggerAppComponent
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.fragment.BaseFragment
import filters.FilterItem
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import navigation.NavigationController
import publications.hub.PublicationsHubViewModel
import publications.hub.openDocument

/**
 * The publications hub: the sections of the catalog (featured titles, categories, filters, books)
 * in one list, with pull to refresh. Taps on the sections open filters, categories, books, orders
 * and deep links; the view model's effects say which.
 *
 * Arguments: "product_id" opens that product's offer once, "document_id" that featured document;
 * "start_trial" (a trial link's command) the trial offer the reader's eligibility gives;
 * "from_onboarding" marks a hub opened right after onboarding.
 */
class PublicationsHubFragment : BaseFragment() {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var viewModel: PublicationsHubViewModel

    /** Whether [viewModel] is made (from the first onViewCreated on). */
    fun isViewModelReady(): Boolean = this::viewModel.isInitialized

    val navigationHelper: NavigationController
        get() = AppContext.getInstance().getNavigationHelper()

    val appConfiguration: AppConfiguration
        get() = AppContext.getInstance().getAppConfiguration()

    /** The adapter of the sections, made on the first state that has them. */
    var hubLayout: HubContract? = null
    var contentView: View? = null
    var publicationsSections: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var hotSpotButton: HotSpotFloatingButton? = null

    /** The trial offer being shown, at most one at a time. */
    var loadingSubscription: ListenerTarget? = null

    val fromOnboardingLazy: Lazy<Boolean> = lazy { args.getBoolean("from_onboarding", false) }

    /** The filters shown at the top of the hub. */
    var topLevelFilters: List<FilterItem> = emptyList()

    private val viewDisposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelProvider = (AppComponentHolder.component as DaggerAppComponent.AppComponentImpl)
            .viewModelFactoryProvider.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_publications_hub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this screen's store, so the sections survive a recreated view.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsHubViewModel::class.java)
        contentView = view

        publicationsSections = view.findViewById<RecyclerView>(R.id.publications_sections)?.also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.addOnScrollListener(HubScrollListener(this))
            it.addOnLayoutChangeListener(HubLayoutChangeListener(this, it))
        }
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.also {
            it.setOnRefreshListener(HubRefreshHandler(this))
        }
        view.findViewById<com.evsanor.pressreader.android.view.SearchView>(R.id.search)?.searchEditText?.setOnTouchListener(NavigationTouchListener(this))
        view.findViewById<View>(R.id.edit_publications)?.setOnClickListener(EditPublicationsClickListener(this))

        // The hotspot button and banner follow the hotspot account.
        hotSpotButton = view.findViewById(R.id.hotSpot)
        val mirovikController = AppContext.getInstance().mirovikController
        hotSpotButton?.updateHotSpot(mirovikController.account)
        viewDisposables.add(mirovikController.subscribe { event ->
            if (event.second && appConfiguration.hotspotConfig.isEnabled) {
                // The banner is hidden for accountType 1 and shown for every other type.
                contentView?.findViewById<View>(R.id.hotspot_banner)?.visibility =
                    if (event.first.accountType == 1) View.GONE else View.VISIBLE
                hotSpotButton?.updateHotSpot(event.first)
            }
        })

        viewModel.isRefreshing.observe(viewLifecycleOwner, Observer(PublicationsHubRefreshHandler(0, this)::invoke))

        @Suppress("UNCHECKED_CAST")
        val states = viewModel.hubItems.asFlow() as Flow<Resource<List<Any>>>
        viewLifecycleOwner.lifecycleScope.launch {
            PublicationsHubStateCollector(viewLifecycleOwner, states, this@PublicationsHubFragment).collectStates()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            PublicationsHubEffectsCollector(viewLifecycleOwner, viewModel.effects, this@PublicationsHubFragment).collectEffects()
        }

        // A product named in the arguments is offered once.
        args.getString("product_id")?.let { productId ->
            args.remove("product_id")
            viewModel.dispatch(PublicationsHubViewModel.HubAction.OpenProduct(productId, false))
        }
        // A trial link's command ("premiumtrial-details" or "premiumtrial-try") checks the reader's eligibility once.
        args.getString("start_trial")?.let { command ->
            args.remove("start_trial")
            viewModel.checkTrialEligibility(TrialPromptAction(command, this))
        }
        // A featured document (a link's document-id) is opened once, through the view model's OpenDocument.
        args.getString("document_id")?.let { documentId ->
            args.remove("document_id")
            documentId.toIntOrNull()?.let { viewModel.openDocument(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        loadingSubscription?.close()
        loadingSubscription = null
        hubLayout = null
        publicationsSections = null
        swipeRefreshLayout = null
        hotSpotButton = null
        contentView = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the publications picker (EditPublicationsClickListener) reports back to the hub:
        // the publications may have changed, so the sections are built again.
        viewModel.reload(true)
    }

    fun obtainContext(): Context = requireContext()

    fun resourceContext(): Context = requireContext()

    /** Location is asked for only when the app uses it and the user has not granted it yet. */
    fun shouldRequestLocationPermission(): Boolean {
        val context = context ?: return false
        return appConfiguration.features.locationEnabled &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
    }

    fun updateItems(filters: List<FilterItem>?, refresh: Boolean) {
        topLevelFilters = filters.orEmpty()
        if (refresh) {
            viewModel.reload(false)
        }
    }

    fun showCategory(category: Category, filter: NewspaperFilter?) {
        openFilter(filter?.copy(category) ?: createCategoryFilter(category, NewspaperFilter.SortType.Rate), null)
    }

    fun showFilter(filter: NewspaperFilter, view: View?) = openFilter(filter, view)

    /**
     * Opens the publications of [filter]. Inside the publications screen the parent opens it;
     * alone, the filter opens in the main router: listed when it has neither a query nor regions,
     * else in the search.
     */
    fun openFilter(filter: NewspaperFilter, view: View?) {
        val listener = parentFragment as? BasePublicationsFragment.PublicationsFragmentListener
        when {
            listener != null && view != null -> listener.onFilterItemClicked(filter, view)
            listener != null -> listener.onFilterSelected(filter)
            else -> NavigationController.openFilter(
                pageController,
                mainRouter,
                filter,
                !(filter.searchQuery != null || filter.regions.isNotEmpty())
            )
        }
    }
}
