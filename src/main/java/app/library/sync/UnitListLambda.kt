/*
 * Maps any list to Unit; LibrarySyncLambda uses it to end its chain.
 */
package app.library.sync

object UnitListLambda
    : Function1<List<*>, Unit> {
    override fun invoke(p1: List<*>): Unit =
        Unit
}
