package bookmodel

import books.Book
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import dalravan.DalraVanConfigurationItem

/**
 * One section of the books lists: its books, the token of its next page (null when all are
 * loaded) and the filter that loaded it, which also lists all of the section's books.
 */
abstract class BooksListItem(
    val items: List<Book>,
    val nextPage: String?,
    val filter: NewspaperFilter,
) {
    /** The genre of a genre section, null for other sections. */
    open val category: BookCategory?
        get() = null

    /** The featured books of the catalog. */
    class FeaturedListItem(items: List<Book>, nextPage: String?, filter: NewspaperFilter) :
        BooksListItem(items, nextPage, filter)

    /** The newest releases. */
    class NewReleasesListItem(items: List<Book>, nextPage: String?, filter: NewspaperFilter) :
        BooksListItem(items, nextPage, filter)

    /** The books added last to the catalog. */
    class JustAddedListItem(items: List<Book>, nextPage: String?, filter: NewspaperFilter) :
        BooksListItem(items, nextPage, filter)

    /** More books of one author. */
    class AuthorEntry(val author: BookAuthor, items: List<Book>, nextPage: String?, filter: NewspaperFilter) :
        BooksListItem(items, nextPage, filter)

    /** More books of the genre of a book. */
    class CategoryListItem(
        override val category: BookCategory,
        categoryBooks: List<Book>,
        nextPage: String?,
        filter: NewspaperFilter,
    ) : BooksListItem(categoryBooks, nextPage, filter)

    /** The books of one genre of the catalog. */
    class CategoryEntry(override val category: BookCategory, items: List<Book>, nextPage: String?, filter: NewspaperFilter) :
        BooksListItem(items, nextPage, filter)

    /** More books of a series. */
    class SeriesListItem(val series: BookSeries, items: List<Book>, nextPage: String?, filter: NewspaperFilter) :
        BooksListItem(items, nextPage, filter)

    /** Books loaded for a filter, outside the catalog's sections. */
    class Loaded(items: List<Book>, nextPage: String?, filter: NewspaperFilter) :
        BooksListItem(items, nextPage, filter)

    /** The co-branding banner shown above the sections; it holds no books. */
    class BannerListItem(val banner: DalraVanConfigurationItem) :
        BooksListItem(emptyList(), null, createAllFilter())
}
