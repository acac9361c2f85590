/*
 * Turns a categories-with-aggregates result into the books list's success resource. It keeps only
 * sections that have books and makes one category entry per section. It implements both the Kotlin
 * and the RxJava function types, so it can be passed to either kind of API.
 */
package app.books

import bookmodel.BooksByCategoryWithAggregates
import bookmodel.BooksListItem
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.account.Resource

class BooksByCategoryMapper :
    Function1<BooksByCategoryWithAggregates, Resource<BooksListViewModel.BooksListItemsWithAggregates>>,
    io.reactivex.functions.Function<BooksByCategoryWithAggregates, Resource<BooksListViewModel.BooksListItemsWithAggregates>> {
    /**
     * The RxJava entry point only delegates, so both interfaces give the same result.
     */
    override fun apply(booksByCategoryWithAggregates: BooksByCategoryWithAggregates) = invoke(booksByCategoryWithAggregates)

    override fun invoke(
        booksByCategoryWithAggregates: BooksByCategoryWithAggregates
    ): Resource<BooksListViewModel.BooksListItemsWithAggregates> {
        // For example, sections holding 5, 0 and 2 books give two entries, in their original
        // order.
        val nonEmptySections = booksByCategoryWithAggregates.getSections().filter { it.getBooks().isNotEmpty() }
        val categoryItems = nonEmptySections.map { section ->
            val categoryFilter = createBooksFilter(
                publication = NewspaperFilter.BookSection(
                    NewspaperFilter.BookSection.Type.ALL,
                    section.getCategory().getId()
                )
            )
            BooksListItem.CategoryEntry(section.getCategory(), section.getBooks(), section.getTotalCount(), categoryFilter)
        }
        return Resource.SuccessResource(
            BooksListViewModel.BooksListItemsWithAggregates(
                ArrayList(categoryItems),
                booksByCategoryWithAggregates.getAggregates()
            ),
            false
        )
    }
    companion object {
        /**
         * The class has no state, so one shared instance serves every call.
         */
        val INSTANCE = BooksByCategoryMapper()
    }
}
