package publications.hub

/**
 * Stateless error callback; it changes no view model state.
 */
object LogErrorHandler2 : (Throwable) -> Unit {
    override operator fun invoke(value: Throwable) {
        i10.a_2.a.n("BOOK")
        i10.a_2.a.c(value.message.orEmpty())
    }
}
