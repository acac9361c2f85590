/*
 * Adds a loaded books page to every Books section in the hub and passes other sections through
 * unchanged. The new list is then published as a success. Each Books section keeps its single
 * books, appends the page's books, and ends with a Loader only when a next page exists.
 */
package publications.hub

import app.account.Resource.SuccessResource
import app.books.model.BooksPage
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView

internal class HubItemsMapper(
    private val items: List<HubItemView>,
    private val viewModel: PublicationsHubViewModel,
) : Function1<BooksPage, Unit> {
    override fun invoke(booksPage: BooksPage) {
        val updatedItems =
            items.map { item ->
                when (item) {
                    is HubItemView.Books -> {
                        val hasNext = booksPage.nextPage != null
                        // filterIsInstance drops every item that is not a SingleBook, including
                        // the old Loader. So [A, B, Loader] plus page [C] gives [A, B, C, Loader]
                        // with a next page and [A, B, C] without one.
                        val currentSingles = item.items.filterIsInstance<HubItem.SingleBook>()
                        val newSingles = booksPage.items.map { HubItem.SingleBook(it) }
                        val withNext = currentSingles + newSingles + (if (hasNext) listOf(HubItem.Loader) else listOf())
                        // The filter is rebuilt with createBooksFilter, while standout comes from
                        // the old item and nextPage comes from the page.
                        HubItemView.Books(
                            withNext,
                            createBooksFilter(),
                            booksPage.nextPage,
                            item.standout,
                        )
                    }

                    else -> item
                }
            }

        // hasMore is false here; each Books item holds its own nextPage.
        viewModel.hubItems.value = SuccessResource(updatedItems, false)
    }
}
