package app.books.model

import books.Book

/**
 * One page of a books listing: the section title, its books, and the token of the next page, null
 * on the last page.
 */
class BooksPage(
    val title: String?,
    items: List<Book>?,
    val nextPage: String?,
    /** What the user's plan gives in the books catalog; only the first page's reply holds it. */
    val entitlement: Entitlement? = null,
    /** The facets the search answered with; only the first page's reply holds them. */
    val facets: Facets? = null,
) {
    /** The number of books the user's plan gives access to. */
    class Entitlement(val totalBooks: Int? = null)

    /** A search answer's facets: the languages and categories the search was narrowed to. */
    class Facets(val selection: Selection? = null) {
        class Selection(val languages: List<String>? = null, val categories: List<String>? = null)
    }

    val items: List<Book> = items.orEmpty()

    companion object {
        /** The same page holding other books. */
        @JvmStatic
        fun copyWithItems(page: BooksPage, items: List<Book>): BooksPage =
            BooksPage(page.title, items, page.nextPage, page.entitlement, page.facets)
    }
}
