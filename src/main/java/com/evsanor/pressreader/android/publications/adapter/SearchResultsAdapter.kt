package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.bookopen.OpenBookHelper
import app.publications.ui4.SearchBooksLayoutCallback
import app.publications.ui4.SearchPublicationsLayoutAction
import catalog4.NewspaperCatalog
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import java.lang.ref.WeakReference
import search.SearchViewModel

/**
 * Pages of the search screen's pager, one per filter: the mixed top results (All), then the
 * publications, articles, interests and books found for the query. Pages whose search is turned
 * off are left out, so [filterTypes] maps each position to its filter.
 *
 * A "see all" tap on a section of the top results is handed to the pager listener, which switches
 * to the page of that section.
 */
class SearchResultsAdapter(
    private val activity: Main,
    private val routerFragment: RouterFragment,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: SearchViewModel,
    listener: SearchViewPagerListener,
    articlesDisabled: Boolean,
    booksDisabled: Boolean,
    interestsEnabled: Boolean,
    val shouldFetchMore: Boolean,
    private val openBookHelper: OpenBookHelper,
    private val booksRepository: NewspaperCatalog
) : RecyclerView.Adapter<SearchResultsAdapter.PageHolder>(), SearchPagerSeeAllListener {

    enum class SearchFilterType {
        All,
        Publications,
        Articles,
        Interests,
        Books
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The listener is the fragment, which the pages must not keep alive.
     */
    private val listenerRef = WeakReference(listener)

    /** The filter of each page, in pager order; All always comes first. */
    val filterTypes: List<SearchFilterType> = ArrayList<SearchFilterType>().apply {
        add(SearchFilterType.All)
        add(SearchFilterType.Publications)
        if (!articlesDisabled) add(SearchFilterType.Articles)
        if (interestsEnabled) add(SearchFilterType.Interests)
        if (!booksDisabled) add(SearchFilterType.Books)
    }

    /** The top results show the books carousel only while the books page exists. */
    private val showBooksInTopResults = !booksDisabled

    override fun getItemCount(): Int = filterTypes.size

    override fun getItemViewType(position: Int): Int = filterTypes[position].ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view: View = when (SearchFilterType.values()[viewType]) {
            SearchFilterType.All, SearchFilterType.Articles -> SearchResultsArticlesView(activity)
            SearchFilterType.Publications -> SearchResultsPublicationsView(activity)
            SearchFilterType.Interests -> SearchResultsInterestsView(activity)
            SearchFilterType.Books -> SearchResultsBooksView(activity, openBookHelper, booksRepository)
        }
        // ViewPager2 requires its pages to fill the pager.
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        when (val view = holder.itemView) {
            is SearchResultsArticlesView -> {
                // The top results page shows every section; the articles page only the articles.
                view.showingAllResults = filterTypes[position] == SearchFilterType.All
                view.currentRouterFragment = routerFragment
                view.bindViewModel(lifecycleOwner, viewModel, this, showBooksInTopResults)
            }
            // These pages size their cells from their own width, so they bind once laid out.
            is SearchResultsPublicationsView ->
                view.doOnLayout(SearchPublicationsLayoutAction(view, lifecycleOwner, viewModel))
            is SearchResultsInterestsView ->
                view.doOnLayout { SearchResultsInterestsView.bind(view, lifecycleOwner, viewModel) }
            is SearchResultsBooksView -> {
                view.viewModelRef = WeakReference(viewModel)
                view.doOnLayout(SearchBooksLayoutCallback(view, lifecycleOwner, viewModel))
            }
        }
    }

    override fun onFilterSelected(filterType: SearchFilterType) {
        listenerRef.get()?.openSection(filterType)
    }
}
