package app.library.sync

/**
 * Discards whatever list it receives and always returns Unit.
 */
object ListIgnoringLambda : functions.Function1<List<*>, basics.Unit> {
    override fun invoke(p1: List<*>) =
            basics.Unit
}
