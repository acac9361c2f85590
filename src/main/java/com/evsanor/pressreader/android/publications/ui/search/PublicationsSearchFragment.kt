/*
 * Runs the publication search screen. On the first bind it reads the filter and title-only flag
 * from the arguments into the view model, subscribes to catalog events and starts a background
 * load, keeping those subscriptions in the view model. While the view is at least STARTED it
 * collects view states to switch between the loading view and the list, and collects effects to
 * close the screen. Typed text is sent to the view model as SearchCharacter events, and clear or
 * cancel sends ClearSearch. A back stack listener hides the keyboard; it is added on bind and
 * removed in onDestroyView.
 */
package com.evsanor.pressreader.android.publications.ui.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import bus.EventBus as RxBus
import app.billing2.FunctionConsumer as CatalogEventHandler
import app.catalog.CatalogLambda
import catalog.CatalogLoadAction
import catalog.CatalogResultsHandler
import catalog.CatalogScrollListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.publications.databinding.FragmentPublicationsSearchBinding
import com.evsanor.pressreader.android.view.SearchView
import app.di3.AppComponentHolder
import app.di3.AppContext
import app.di3.DaggerAppComponent
import app.events2.CatalogItemList
import kotlinx.coroutines.launch
import router.BackStackListenerHolder

class PublicationsSearchFragment : BaseBindingFragment<FragmentPublicationsSearchBinding>() {

    /**
     * Reads binding, so it works only while the view exists, which is why it is registered in
     * onBindingCreated and removed in onDestroyView.
     */
    val dismissAction = BackStackListenerHolder().apply {
        actionBlock = { _, _, _ ->
            binding.searchView.hideKeyboard()
        }
    }

    lateinit var viewModel: PublicationsSearchViewModel
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentPublicationsSearchBinding
        get() = FragmentPublicationsSearchBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach so the factory is ready before onBindingCreated builds the view model;
        // the cast throws ClassCastException if the component is any other type.
        viewModelProvider =
            (AppComponentHolder.component as DaggerAppComponent.AppComponentImpl).viewModelFactoryProvider.get()
    }

    override fun FragmentPublicationsSearchBinding.onBindingCreated() {
        viewModel =
            ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsSearchViewModel::class.java)

        // A missing "filter" argument falls back to an All filter.
        val filter = args.getParcelable<NewspaperFilter>("filter") ?: NewspaperFilter(NewspaperFilter.FilterOption.All)
        var onlyTitles = args.getBoolean("onlyTitles", false)
        // The filter is null only while the view model is new, so a recreated view that reuses the
        // same view model skips this block and does not subscribe or load twice.
        if (viewModel.filter == null) {
            viewModel.filter = filter
            // Title-only search needs both the argument and the feature; for example,
            // onlyTitles=true with titleSearchDisabled=true gives false.
            viewModel.onlyTitles = onlyTitles && !viewModel.appConfiguration.features.titleSearchDisabled
            viewModel.searchRepository.filter = viewModel.resolveFilter()
            if (AppContext.from().session.isLoggedIn) {
                viewModel.resolveFilter().setService(AppContext.from().account.services.first())
            }

            // Catalog list events are delivered on the main thread, and the subscription lives in
            // the view model's disposables, so it ends in onCleared, not with the view.
            val catalogUpdates = RxBus.listen(CatalogItemList::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            viewModel.disposables.add(catalogUpdates.subscribe(CatalogEventHandler(CatalogLambda(0, viewModel))))

            // The load action runs on the computation scheduler and reports to
            // CatalogResultsHandler on the main thread; its observer is kept in disposables so
            // clearing the view model cancels it.
            val loading = io.reactivex.internal.operators.completable.CompletableFromAction(CatalogLoadAction(viewModel))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val loadObserver = io.reactivex.internal.observers.CallbackCompletableObserver(CatalogResultsHandler(viewModel))
            loading.subscribe(loadObserver)
            viewModel.disposables.add(loadObserver)
        }

        val state = viewModel.state
        val stateOwner = viewLifecycleOwner
        // Collection stops when the view drops below STARTED and restarts on return. Only Loading
        // shows the spinner and only SearchResultProvided shows the list, so SearchError and Empty
        // hide both.
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { viewState ->
                    binding.loadingStatusView.isVisible = viewState is SearchState.Loading
                    binding.listView.isVisible = viewState is SearchState.SearchResultProvided
                }
            }
        }

        val effects = viewModel.effects
        val effectsOwner = viewLifecycleOwner
        effectsOwner.lifecycleScope.launch {
            effectsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A Close effect acts as a back press, which leaves this screen.
                effects.collect { effect ->
                    if (effect == SearchEffect.Close) {
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
        }

        // Observed only so that the mapping of search results into view states stays active
        viewModel.results.observe(this@PublicationsSearchFragment) {}

        val sectionSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        // Pushes the list content down by the section spacing dimension.
        listView.setTopOffset(sectionSpacing)

        val scrollListener = CatalogScrollListener(this@PublicationsSearchFragment)
        binding.listView.itemsRecycler.addOnScrollListener(scrollListener)

        configureSearchView(binding.searchView)
        // If dialogRouter is null, no listener is registered, so keyboard hiding on back stack
        // changes is skipped.
        dialogRouter?.addBackStackListener(dismissAction)
    }

    private fun configureSearchView(searchView: SearchView) {
        searchView.apply {
            // Restores the query kept in the repository, so a recreated view shows the earlier
            // text.
            text = viewModel.searchRepository.query
            showKeyboard()
            listener = SearchTextListener(this@PublicationsSearchFragment)
            setShowBackIcon(true)
            // Both cancel and clear post ClearSearch, which the view model turns into a Close
            // effect, so they close the screen rather than only empty the field.
            cancelButtonClickListener = {
                viewModel.postEvent(SearchEvent.ClearSearch)
            }
            clearListener = {
                viewModel.postEvent(SearchEvent.ClearSearch)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogRouter?.removeBackStackListener(dismissAction)
    }

    /**
     * Forwards every text change as a query; onSubmit does nothing because searching already
     * follows each change.
     */
    private inner class SearchTextListener(
        private val fragment: PublicationsSearchFragment
    ) : SearchView.SearchListener {
        override fun onTextChanged(text: String) {
            fragment.viewModel.postEvent(SearchEvent.SearchCharacter(text))
        }

        override fun onSubmit() {}
    }
}
