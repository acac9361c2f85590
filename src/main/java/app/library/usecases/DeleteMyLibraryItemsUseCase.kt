package app.library.usecases

import app.library.MyLibraryItem
import app.library.sync.BookSyncLambda
import app.library.sync.BooksRepositoryWrapper
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Deletes library items: a book is first removed from the user's books library on the server,
 * any other item is deleted at once (BookSyncLambda kind 0).
 */
class DeleteMyLibraryItemsUseCase(private val booksRepository: BooksRepositoryWrapper) {
    operator fun invoke(items: Collection<MyLibraryItem>): Single<List<Any>> =
        Observable.fromIterable(items)
            .flatMapSingle { item -> BookSyncLambda(0, booksRepository)(item) as Single<Any> }
            .toList()
}
