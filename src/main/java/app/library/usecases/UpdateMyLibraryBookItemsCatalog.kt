package app.library.usecases

import app.library.sync.BookItemsCallable
import app.library.sync.LibrarySyncLambda
import app.library.sync.LocalRemoteMerger
import app.library.sync.MyLibraryRepository
import io.reactivex.Single

/**
 * Brings the library's book items in line with the user's books library on the server: local
 * books the server no longer lists are deleted, and the server's new books are added.
 */
class UpdateMyLibraryBookItemsCatalog(private val repository: MyLibraryRepository) {
    operator fun invoke(): Single<Any> =
        Single.zip(
            Single.fromCallable(BookItemsCallable(repository)),
            repository.booksRepository.issues,
            io.reactivex.functions.BiFunction { local: List<mylibrary.book.MyLibraryBookItem>, remote: List<bookdata.CollectionEntry> -> LocalRemoteMerger(local, remote) }
        ).flatMap { LibrarySyncLambda(repository)(it) as Single<Any> }
}
