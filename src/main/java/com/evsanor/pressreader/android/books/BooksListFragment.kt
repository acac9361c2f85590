/*
 * Shows a catalog of books as a vertical list within the shared publications screen. onCreateView
 * builds a new BooksListViewModel from app-component dependencies and opens the books filter
 * through FilterNavigator. It then sets up the toolbar, the list, the retry view and the filter
 * view, and observes three view-model streams whose handlers receive this fragment. The base class
 * reads the filter state through getStateHolder, which returns that view model. The launch options
 * come from lazily read arguments.
 */
package com.evsanor.pressreader.android.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BooksListItemUpdater
import app.books.BooksListStateObserver
import app.books.BooksListViewModel
import app.books.ErrorToastShower
import app.books.RouterCloseLambda
import navigation.FilterNavigator
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.fragment.BasePublicationsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsToolbarListener
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.view.LoadingStatusView
import decoration.HeaderExclusionDecoration
import app.di3.AppComponentHolder as AppComponent
import app.di3.DaggerAppComponent
import app.hotspot.HotSpotDataSource
import publications.hub.FilterStateSource
import listeners.PublicationsFilterListener as FilterListener

class BooksListFragment : BasePublicationsFragment() {

    /**
     * This defaults to false when there are no arguments or the key is absent.
     */
    val showPopupOnMissingContent: Lazy<Boolean> = lazy {
        arguments?.getBoolean(KEY_SHOW_POPUP_ON_MISSING_CONTENT) ?: false
    }
    val filter: Lazy<NewspaperFilter?> = lazy {
        arguments?.getParcelable<NewspaperFilter>(KEY_FILTER)
    }

    lateinit var viewModel: BooksListViewModel

    var catalogToolbar: PublicationsListToolbar? = null
    var catalogRecyclerView: RecyclerView? = null
    var loadingStatusView: LoadingStatusView? = null

    /**
     * viewModel is lateinit, so this throws if it is called before onCreateView has assigned it.
     */
    override fun getStateHolder(): FilterStateSource {
        return viewModel
    }

    override fun getTitle(): String? {
        return null
    }

    override fun onEmptyHook() = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val appComponentImpl = AppComponent.component as DaggerAppComponent.AppComponentImpl
        val newspaperCatalog = appComponentImpl.newspaperCatalogProvider.get()
        val archive = appComponentImpl.brandingManagerProvider.get()
        val mirovikController = appComponentImpl.appComponent.getMirovikController()
        // This throws if the component returned no controller, before that controller reaches
        // HotSpotDataSource.
        dagger.internal.Preconditions.checkNotNullFromComponent(mirovikController)
        val hotspotDataSource = HotSpotDataSource(archive, mirovikController)
        // The view model is built directly, not through a ViewModelProvider. Each new view
        // therefore gets a fresh instance, and no state carries over from the previous view.
        viewModel = BooksListViewModel(
            newspaperCatalog,
            hotspotDataSource
        )

        val root = inflater.inflate(R.layout.books_catalog, container, false)!!
        val activity = requireActivity()
        // This runs on every onCreateView, so the books filter is requested again each time the
        // view is recreated.
        FilterNavigator.navigate(
            activity,
            createBooksFilter(),
            null
        )
        catalogToolbar = root.findViewById(R.id.books_catalog_toolbar)
        // Init, title and back handling are applied only when a filter argument was given. The
        // toolbar listener below is set either way.
        filter.value?.let {
            catalogToolbar?.init(viewModel, it, null)
            catalogToolbar?.setTitle(it)
            catalogToolbar?.setOnBackClickListener(RouterCloseLambda(this))
        }
        // This assigns the base class's toolbar field, so the base class works with this same
        // catalog toolbar.
        toolbar = catalogToolbar
        catalogToolbar?.setListener(PublicationsToolbarListener(this))

        val adapterListener = BooksListFragmentListener(this)

        catalogRecyclerView = root.findViewById<RecyclerView>(R.id.books_catalog_recycler_view)
            ?.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                val sectionSpacing = this@BooksListFragment.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
                val sectionDecoration = HeaderExclusionDecoration(sectionSpacing)
                addItemDecoration(sectionDecoration)
                adapter = BooksListAdapter(adapterListener)
            }
        loadingStatusView = root.findViewById<LoadingStatusView>(R.id.books_catalog_loading_status_view)
            ?.apply { button.setOnClickListener { viewModel.load() } }

        filterView = root.findViewById<PublicationsFilterView>(R.id.filter_view)
            ?.apply { setListener(FilterListener(this@BooksListFragment)) }

        // This runs after the toolbar and filterView fields are assigned.
        fillPopups()

        // The observers are bound to viewLifecycleOwner, so they detach when the view is destroyed
        // and are registered fresh on each new view.
        viewModel.resourceLiveData.observe(viewLifecycleOwner, BooksListObserver(BooksListStateObserver(this)))
        viewModel.justAddedLiveData.observe(viewLifecycleOwner, BooksListObserver(BooksListItemUpdater(this)))
        viewModel.featuredResource.observe(viewLifecycleOwner, BooksListObserver(ErrorToastShower(this)))
        return root
    }

    /**
     * Adapts a plain function to a LiveData Observer, so each handler's parameter type must match
     * its stream's value type.
     */
    class BooksListObserver<T>(private val function: (T) -> Unit) : Observer<T> {
        override fun onChanged(value: T) {
            function(value)
        }
    }

    companion object {
        private const val KEY_SHOW_POPUP_ON_MISSING_CONTENT = "show_popup_on_missing_content"
        private const val KEY_FILTER = "filter"
    }
}
