/*
 * Follows the selected tab of the search results pager and writes it into the view model's
 * newspaperState. The view model is held weakly; once it is collected, page changes only update
 * currentTab.
 */
package app.publications.ui2

import androidx.viewpager2.widget.ViewPager2
import com.evsanor.pressreader.android.publications.adapter.SearchResultsAdapter
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import java.lang.ref.WeakReference
import search.SearchViewModel

class SearchTabChangeListener(fragment: SearchFragment, adapter: SearchResultsAdapter) :
    ViewPager2.OnPageChangeCallback() {

    private var currentTab: SearchResultsAdapter.SearchFilterType =
        SearchResultsAdapter.SearchFilterType.All

    private val viewModelRef: WeakReference<SearchViewModel> = WeakReference(fragment.viewModel)

    private val adapter: SearchResultsAdapter = adapter

    override fun onPageSelected(position: Int) {
        val tabTypes = adapter.filterTypes.toList()
        // The position indexes filterTypes in order, so the pager pages and the adapter's filter
        // list must line up.
        val newTab = tabTypes[position]
        // Only a switch into Articles from another tab applies the pending query; selecting
        // Articles again does nothing extra.
        if (newTab != currentTab && newTab == SearchResultsAdapter.SearchFilterType.Articles) {
            val vm = viewModelRef.get()
            if (vm != null) vm.applyPendingQuery()
        }
        currentTab = newTab
        val vm = viewModelRef.get()
        if (vm != null) vm.newspaperState?.setValue(newTab)
    }
}
