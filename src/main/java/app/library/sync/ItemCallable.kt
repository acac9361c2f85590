package app.library.sync

/**
 * Deletes the wrapped item only when call() runs, then returns Unit.
 */
class ItemCallable(
        val item: app.library.MyLibraryItem) : java.util.concurrent.Callable<basics.Unit> {
    override fun call(): basics.Unit {
        item.delete()
        return basics.Unit
    }
}
