/*
 * Replaces any error with a Single of a Book built from null.
 */
package app.library.sync

object EmptyBookRecovery
    : Function1<Throwable, kotlin.Any> {

    override fun invoke(value: Throwable) =
        io.reactivex.Single.just(books.Book(null))
}
