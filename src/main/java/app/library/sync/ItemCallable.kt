/*
 * Deletes its library item when called; BookSyncLambda runs it through SingleFromCallable.
 */
package app.library.sync

class ItemCallable(
        val item: app.library.MyLibraryItem) : java.util.concurrent.Callable<Unit> {
    override fun call(): Unit {
        item.delete()
        return Unit
    }
}
