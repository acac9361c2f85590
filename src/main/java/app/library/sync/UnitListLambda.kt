package app.library.sync

/**
 * Ignores the list it is given and returns Unit on every call.
 */
object UnitListLambda
    : functions.Function1<List<*>, basics.Unit> {
    override fun invoke(p1: List<*>): basics.Unit =
        basics.Unit
}
