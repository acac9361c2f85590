/*
 * Maps a book id string to a Single that fetches that id from the books repository. On error, the
 * Single resumes with the one built by a ListBindingConsumer wrapping EmptyBookRecovery.
 */
package app.library.sync

class BookLookupLambda(val owner: MyLibraryRepository)
    : Function1<Any, Any> {

    override fun invoke(bookId: Any) =
            (bookId as String)
                    .let {
                        owner.booksRepository.getNewspaper(it)
                                .run {
                                    val action = app.ui.library.ListBindingConsumer(1, EmptyBookRecovery)
                                    io.reactivex.internal.operators.single.SingleResumeNext<Any>(this, action as io.reactivex.functions.Function<Throwable, io.reactivex.SingleSource<Any>>)
                                }
                    }
}
