package app.books.catalog

/**
 * Success side effect after a grouped search. The owner and result go unused.
 */
class BooksListCacheLambda(private val owner: DefaultBooksRepository) : (BookResult) -> Unit {
    override fun invoke(result: BookResult) {
        // The loaded books are not stored.
    }
}
