/*
 * Appends a loaded books page to the existing list and publishes it to the search results. It then
 * stores the page's next token for the following request.
 */
package publications.hub

import search.SearchViewModel

import app.account.Resource.SuccessResource
import books.Book
import app.books.model.BooksPage

internal class MergeListsHandler(
    private val bookList: List<Book>?,
    private val searchViewModel: SearchViewModel,
) : Function1<BooksPage, Unit> {
    override fun invoke(booksPage: BooksPage) {
        val mergedList = mutableListOf<Book>()
        bookList?.let { mergedList.addAll(it) }
        mergedList.addAll(booksPage.items)
        val articleResults = searchViewModel.booksSearchResults
        // Results are replaced only when already set. hasMore follows nextPage, so a null token
        // gives false.
        articleResults.value =
            articleResults.value?.let {
                SuccessResource(
                    mergedList,
                    hasMore = booksPage.nextPage != null,
                )
            }
        // The token is stored even when the results were null.
        searchViewModel.pageToken = booksPage.nextPage
    }
}
