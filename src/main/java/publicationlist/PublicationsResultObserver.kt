/*
 * LiveData observer that puts the publications header and carousel at the top of the search
 * results, or takes them out, depending on each search result.
 */
package publicationlist

import androidx.lifecycle.Observer
import app.account.Resource
import app.feed.SectionHeaderItem
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import items.ListItem

/**
 * Keeps the publications section (header and carousel) at the top of the results while the search
 * finds publications, and removes it when it finds none or fails.
 */
class PublicationsResultObserver(
    private val adapter: SearchResultsArticlesAdapter
) : Observer<Resource<PublicationsSearchResult>?> {

    override fun onChanged(value: Resource<PublicationsSearchResult>?) {
        // A null value, or any state other than success, error or empty, leaves the list
        // unchanged.
        when (value) {
            is Resource.SuccessResource -> {
                // A null or empty newspaper list removes the section.
                if (value.data.newspapers.data.isNullOrEmpty()) {
                    adapter.removePublicationsHeader()
                } else if (adapter.showPublicationsHeader && !adapter.hasPublicationsHeader()) {
                    // The header goes to index 0 and the carousel to index 1. The
                    // showPublicationsHeader and hasPublicationsHeader checks keep a repeated
                    // success from adding them twice.
                    adapter.items.add(0, ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.SEARCH_PUBLICATIONS)))
                    adapter.items.add(1, ListItem(SearchResultsArticlesView.FixedTypeItem19()))
                    // One range notification covers both inserted rows.
                    adapter.notifyItemRangeInserted(0, 2)
                }
            }
            is Resource.ErrorResource, is Resource.Empty -> adapter.removePublicationsHeader()
            else -> {}
        }
    }
}
