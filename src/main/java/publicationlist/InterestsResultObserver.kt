package publicationlist

import androidx.lifecycle.Observer
import app.account.Resource
import app.feed.SectionHeaderItem
import catalog.Interest
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import items.ListItem

/**
 * Keeps the interests section (header and carousel) after the publications and books sections
 * while the search finds interests, and removes it when it finds none or fails.
 */
class InterestsResultObserver(
    private val adapter: SearchResultsArticlesAdapter
) : Observer<Resource<List<Interest>>?> {

    override fun onChanged(value: Resource<List<Interest>>?) {
        when (value) {
            is Resource.SuccessResource -> {
                if (value.data.isNullOrEmpty()) {
                    adapter.removeInterestsSection()
                } else if (!adapter.items.any { SearchResultsArticlesAdapter.isInterestsItem(it) }) {
                    // After the pinned publications and books pairs, before the stories.
                    var index = if (adapter.hasPublicationsHeader()) 2 else 0
                    if (adapter.items.any { SearchResultsArticlesAdapter.isBooksItem(it) }) index += 2
                    index = index.coerceAtMost(adapter.items.size)
                    adapter.items.add(index, ListItem(SectionHeaderItem(SectionHeaderItem.SectionType.SEARCH_INTERESTS)))
                    adapter.items.add(index + 1, ListItem(SearchResultsArticlesView.FixedTypeItem21()))
                    adapter.notifyItemRangeInserted(index, 2)
                }
            }
            is Resource.ErrorResource, is Resource.Empty -> adapter.removeInterestsSection()
            else -> {}
        }
    }
}
