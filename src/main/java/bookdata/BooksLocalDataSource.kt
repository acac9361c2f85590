package bookdata

import books.Book
import io.reactivex.Maybe

/** The books kept on the device between catalog loads; empty until some are saved. */
class BooksLocalDataSource {

    @Volatile
    private var books: List<Book>? = null

    /** The kept books; completes empty when none are kept. */
    val publications: Maybe<List<Book>>
        get() = books?.let { Maybe.just(it) } ?: Maybe.empty()

    fun save(list: List<Book>) {
        books = list
    }

    fun clear() {
        books = null
    }
}
