/*
 * Discards the error and returns a Single of Unit in its place.
 */
package app.library.sync

object ErrorRecoveryEmpty
    : Function1<Throwable, kotlin.Any> {
    override fun invoke(value: Throwable): kotlin.Any =
        io.reactivex.Single.just(Unit)
}
