package app.library.usecases

import app.library.sync.BookSyncRequestLambda
import app.library.sync.BooksRepositoryHolder
import io.reactivex.Single

/**
 * Refreshes the books of the library's book items from the books catalog (a sponsor's books
 * change their licences there), writing each book back to its item.
 */
class UpdateSponsoredBooksUseCase(private val booksRepository: BooksRepositoryHolder) {
    operator fun invoke(items: List<Any?>): Single<Unit> =
        (BookSyncRequestLambda(booksRepository)(items) as Single<*>).map { Unit }
}
