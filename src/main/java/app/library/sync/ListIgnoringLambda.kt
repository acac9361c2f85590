package app.library.sync

/**
 * Discards whatever list it receives and always returns Unit.
 */
object ListIgnoringLambda : Function1<List<*>, Unit> {
    override fun invoke(p1: List<*>) =
            Unit
}
