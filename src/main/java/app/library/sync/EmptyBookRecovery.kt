package app.library.sync

/**
 * Replaces any error with a single Book built from null.
 */
object EmptyBookRecovery
    : functions.Function1<Throwable, kotlin.Any> {

    override fun invoke(value: Throwable) =
        reactive.Single.just(bookdata.Book(null))
}
