/*
 * Pairs each BookContentAvailability it receives with the Book given at construction, turning a
 * stream of availabilities into (book, availability) pairs.
 */
package app.books

import books.Book
import bookmodel.BookContentAvailability
import kotlin.jvm.internal.Lambda

class BookAvailabilityMapper(@JvmField val book: Book) : Lambda<Pair<Book, BookContentAvailability>>(1), Function1<BookContentAvailability, Pair<Book, BookContentAvailability>> {
    override fun invoke(it: BookContentAvailability): Pair<Book, BookContentAvailability> {
        return Pair(book, it)
    }
}
