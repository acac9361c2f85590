/*
 * Ignores the throwable and returns a Single of Unit instead.
 */
package app.library.sync

object ErrorRecoveryUnit
    : Function1<Throwable, kotlin.Any> {
    override fun invoke(value: Throwable): kotlin.Any =
        io.reactivex.Single.just(Unit)
}
