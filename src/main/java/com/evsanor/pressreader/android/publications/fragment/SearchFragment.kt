/*
 * Drives the search screen. onAttach takes the view-model factory and other dependencies from the
 * app component, and onBindingCreated then builds a fragment-scoped SearchViewModel. It may also
 * start a catalog sync check, and it hooks each LiveData stream of the view model to an action
 * object through ObserverAdapter. Tab taps by the user go through tabSelectedListener, which
 * clears search focus and reports the chosen tab to the tracker. openSection switches pages in
 * code with that listener detached, and getTabIndex maps a filter type to its pager position in
 * the order of the adapter's filterTypes.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchViewPagerListener
import app.layout.SearchLayoutHolder as FragmentSearchBinding

import actions.MergedItemsAction
import actions.PublicationItemsAction
import actions.QueryAction

import app.bookopen.OpenBookHelper

import catalog4.NewspaperCatalog

import app.di3.AppComponentHolder
import app.di3.AppContext
import app.di3.DaggerAppComponent

import router.BackStackListenerHolder

import app.publications.ui2.SearchBookSelectedAction
import app.publications.ui2.SearchClearAction
import app.publications.ui2.SearchProgressAction
import app.publications.ui2.SearchSetupAction
import app.publications.ui2.SearchTouchListener
import app.publications.ui2.SearchVisibilityAction

import app.ui2.ViewUtils

import publications.hub.ErrorHandler
import search.SearchViewModel
import publications.hub.SetLoadedLambda


class SearchFragment : BaseBindingFragment<FragmentSearchBinding>(),
    SearchViewPagerListener {

    /**
     * Registered on both routers in onBindingCreated. Its action is the shared no-op, so
     * back-stack changes reach it but do nothing.
     */
    private val routerBackHandler = BackStackListenerHolder().apply { actionBlock = ignoreFragmentCallback }

    /**
     * Set in onAttach from the app component. These are lateinit, so reading them before onAttach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var openBookHelper: OpenBookHelper
    lateinit var booksRepository: NewspaperCatalog

    /**
     * Assigned in onBindingCreated from this fragment's own viewModelStore.
     */
    lateinit var viewModel: SearchViewModel

    val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            with(binding) {
                searchView.clearSearchFocus()
                (viewPager.adapter as? SearchResultsAdapter)?.let { adapter ->
                    val tabPosition = tab?.position ?: -1
                    // A null tab maps to -1, so both a null tab and position 0 fail this check and
                    // are not tracked. The upper bound keeps the list index below in range.
                    if (tabPosition > 0 && tabPosition < adapter.filterTypes.size) {
                        val tracker = AppContext.appComponent().tracker
                        // filterTypes is turned into a list so the tab position indexes it in the
                        // adapter's order. For example, position 2 picks the third filter type.
                        when (adapter.filterTypes.toList()[tabPosition]) {
                            SearchResultsAdapter.SearchFilterType.Publications -> tracker.trackPublicationsTabSelected()
                            SearchResultsAdapter.SearchFilterType.Articles -> tracker.trackArticlesTabSelected()
                            SearchResultsAdapter.SearchFilterType.Interests -> tracker.trackInterestsTabSelected()
                            SearchResultsAdapter.SearchFilterType.Books -> tracker.trackBooksTabSelected()
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies the object that inflates the layout and checks its required views.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding
        get() = SearchFragmentInflater

    override fun FragmentSearchBinding.onBindingCreated() {
        // Either router may be null, and the safe call then skips registration on it.
        mainRouter?.addBackStackListener(routerBackHandler)
        dialogRouter?.addBackStackListener(routerBackHandler)

        // Keying the ViewModel to this fragment's viewModelStore keeps one SearchViewModel per
        // fragment instance across configuration changes.
        viewModel = ViewModelProvider(this@SearchFragment.viewModelStore, viewModelProvider).get(SearchViewModel::class.java)

        // When the argument is missing it defaults to false. The flag is passed to both sync
        // callbacks below.
        val isOpenedFromDownloaded = args.getBoolean("opened_from_downloaded", false)

        // The sync check runs only while the view model has no featured resource, so a view model
        // that already has one skips it when the view is bound again.
        if (viewModel.featuredResource == null) {
            // The check runs on the IO scheduler and its result is delivered on the main thread,
            // where the callbacks update the view model.
            val books = viewModel.booksRepository.isSyncing()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val onLoaded = SetLoadedLambda(viewModel, isOpenedFromDownloaded)
            val onError = ErrorHandler(viewModel, isOpenedFromDownloaded)
            // On success the result goes to SetLoadedLambda, and on failure the error goes to
            // ErrorHandler.
            books.subscribe(io.reactivex.internal.observers.ConsumerSingleObserver({ onLoaded(it) }, { onError(it) }))
        }

        when {
            // useRemoteFeed decides which list feeds the results: merged items when true, trending
            // publication items otherwise. Only one of the two is observed.
            viewModel.useRemoteFeed -> viewModel.mergedItems.observe(
                viewLifecycleOwner,
                ObserverAdapter(MergedItemsAction(1, this@SearchFragment))
            )
            else -> {
                viewModel.trendingItems.observe(
                    viewLifecycleOwner,
                    ObserverAdapter(PublicationItemsAction(1, this@SearchFragment))
                )
            }
        }

        // Each observer is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and added again on the next binding.
        viewModel.hasResults.observe(viewLifecycleOwner, ObserverAdapter(SearchVisibilityAction(this@SearchFragment)))

        viewModel.searchLoading.observe(viewLifecycleOwner, ObserverAdapter(SearchClearAction(this@SearchFragment)))

        viewModel.hasContent.observe(
            viewLifecycleOwner,
            ObserverAdapter(SearchProgressAction(this@SearchFragment))
        )

        viewModel.queryLiveData.observe(
            viewLifecycleOwner,
            ObserverAdapter(QueryAction(1, this@SearchFragment))
        )

        viewModel.selectedArticle.observe(viewLifecycleOwner, ObserverAdapter(SearchBookSelectedAction(this@SearchFragment)))

        // This action also receives the binding, as does the touch listener below.
        viewModel.isLoading.observe(viewLifecycleOwner, ObserverAdapter(SearchSetupAction(this@SearchFragment, this)))

        searchResultsContainer.setInterceptTouchListener(SearchTouchListener(this@SearchFragment, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the holder's component is another implementation.
        val appComponent = AppComponentHolder.component as DaggerAppComponent.AppComponentImpl
        viewModelProvider = appComponent.viewModelFactoryProvider.get()
        openBookHelper = appComponent.createSessionManager()
        booksRepository = appComponent.newspaperCatalogProvider.get()

        AppContext.appComponent().tracker.showEmptyState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setupView(view)
    }

    override fun openSection(destination: SearchResultsAdapter.SearchFilterType) {
        // getTabIndex returns null when the adapter is not a SearchResultsAdapter and -1 when the
        // type is absent. Both cases skip the page switch.
        getTabIndex(destination)?.takeIf { it >= 0 }?.let { index ->
            // Switch the page without the tab selection listener being notified
            with(binding.searchResultsTabLayout) {
                val handler = tabSelectedListener
                removeOnTabSelectedListener(handler)
                // The second argument asks for a smooth scroll to the page.
                binding.viewPager.setCurrentItem(index, true)
                binding.searchResultsTabLayout.addOnTabSelectedListener(handler)
            }
        }

        val tracker = AppContext.appComponent().tracker
        // Tracking runs for every destination, even when no matching tab was found above.
        when (destination) {
            SearchResultsAdapter.SearchFilterType.Publications -> tracker.trackPublicationsSectionOpened()
            SearchResultsAdapter.SearchFilterType.Articles -> tracker.scrollToTop()
            SearchResultsAdapter.SearchFilterType.Interests -> tracker.trackInterestsSectionOpened()
            SearchResultsAdapter.SearchFilterType.Books -> tracker.trackBooksSectionOpened()
            else -> {
            }
        }
    }

    /**
     * The position follows the order of the adapter's filterTypes. For example, if they are
     * Publications, Articles, Books, then Books maps to 2.
     */
    fun getTabIndex(filterType: SearchResultsAdapter.SearchFilterType?): Int? = filterType?.let { type ->
        (binding.viewPager.adapter as? SearchResultsAdapter)?.filterTypes?.let { it.indexOf(type) }
    }
}
