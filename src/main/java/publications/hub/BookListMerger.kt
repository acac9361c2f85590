/*
 * Merges a new batch of interests after the existing book list and publishes the combined list to
 * the search results, but only when those results already hold a value.
 */
package publications.hub

import search.SearchViewModel

import app.account.Resource.SuccessResource
import catalog.Interest
import app.books.catalog.InterestsManager

internal class BookListMerger(
    private val bookList: List<Interest>?,
    private val booksManager: InterestsManager,
    private val searchViewModel: SearchViewModel,
) : Function1<List<@JvmSuppressWildcards Interest>, Unit> {
    override fun invoke(interests: List<Interest>) {
        val mergedList = mutableListOf<Interest>()
        bookList?.let { mergedList.addAll(it) }
        InterestsManager.mergeInterests(mergedList, interests)
        searchViewModel.searchResults.value =
            searchViewModel.searchResults.value?.let {
                // hasMore is true when the batch fills cacheLimit: with a limit of 20, 20 items
                // give true and 19 give false.
                SuccessResource(
                    mergedList,
                    interests.size >= booksManager.cacheLimit,
                )
            }
    }
}
