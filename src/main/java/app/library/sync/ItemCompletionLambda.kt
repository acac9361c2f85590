package app.library.sync

/**
 * Deletes the item on every invocation; the Unit argument is ignored.
 */
class ItemCompletionLambda(
        val item: app.library.MyLibraryItem)
    : functions.Function1<basics.Unit, basics.Unit> {
    override fun invoke(p1: basics.Unit): basics.Unit {
        item.delete()
        return basics.Unit
    }
}
