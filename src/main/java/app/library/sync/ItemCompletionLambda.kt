/*
 * Deletes its library item when invoked; BookSyncLambda runs it after a successful page request.
 */
package app.library.sync

class ItemCompletionLambda(
        val item: app.library.MyLibraryItem)
    : Function1<Unit, Unit> {
    override fun invoke(p1: Unit): Unit {
        item.delete()
        return Unit
    }
}
