package app.library.sync

/**
 * Turns any error into a single Unit; the throwable itself is dropped.
 */
object ErrorRecoveryEmpty
    : functions.Function1<Throwable, kotlin.Any> {
    override fun invoke(value: Throwable): kotlin.Any =
        reactive.Single.just(basics.Unit)
}
