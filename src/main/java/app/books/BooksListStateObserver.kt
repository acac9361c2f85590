/*
 * Applies each books list resource to the fragment's views. It replaces the adapter's items, binds
 * the loading status view, and rebinds the catalog toolbar when aggregates exist. On an empty
 * successful result it can show a blocking popup that leads home. Each step checks its own view or
 * value, so a missing piece skips only that step.
 */
package app.books

import android.app.AlertDialog
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.books.BooksListAdapter
import com.evsanor.pressreader.android.books.BooksListFragment
import app.account.Resource
import statusview.ResourceStatusBinder

/**
 * Observer for BooksListViewModel resources state
 *
 * Updates catalog, loading and missing data status
 */
class BooksListStateObserver(private val fragment: BooksListFragment) : Function1<Resource<*>, Unit> {
    override fun invoke(resources: Resource<*>) {
        // data must be a BooksListItemsWithAggregates or null, and null gives an empty list. Any
        // other type throws ClassCastException.
        val items = (resources.data as BooksListViewModel.BooksListItemsWithAggregates?)?.list ?: emptyList()
        val recyclerView = fragment.catalogRecyclerView
        val adapter = recyclerView?.adapter as? BooksListAdapter

        if (adapter != null) {
            adapter.items = items
            // The whole list is redrawn on every resource, including loading and error ones.
            adapter.notifyDataSetChanged()
        }

        // The status view is only bound while the fragment has a view.
        if (fragment.view != null) {
            ResourceStatusBinder.bind(resources, fragment.loadingStatusView, fragment.getString(R.string.loading_books))
        }

        val aggregates = (resources.data as BooksListViewModel.BooksListItemsWithAggregates?)?.aggregates
        if (aggregates != null) {
            val filter = fragment.filter.value
            if (filter != null) {
                val catalogToolbar = fragment.catalogToolbar
                if (catalogToolbar != null) {
                    // The toolbar is bound only when aggregates, the current filter and the
                    // toolbar are all non-null. Missing filter options or categories become empty
                    // lists.
                    catalogToolbar.bind(fragment.viewModel, filter,
                        emptyList(), emptyList(), aggregates.getFilterOptions() ?: emptyList(), null, null, aggregates.getCategories() ?: emptyList())
                }
            }
        }

        // The popup needs three things: a success, zero items and the flag set. A loading resource
        // also has no items, but it never triggers the popup.
        if (resources is Resource.SuccessResource<*> && items.isEmpty() && fragment.showPopupOnMissingContent.value) {
            // The dialog can't be cancelled, so it closes only through its OK button, which
            // dismisses it and navigates home.
            AlertDialog.Builder(fragment.requireActivity())
                .setCancelable(false)
                .setMessage(fragment.getString(R.string.deeplink_content_not_found))
                .setPositiveButton(
                    fragment.requireActivity().getString(R.string.btn_ok),
                    DismissAndCloseListener(fragment)
                )
                .show()
        }
    }
}
