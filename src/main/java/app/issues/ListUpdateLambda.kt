package app.issues

/**
 * Run when a change to My Library's items has finished: kind 0, the only kind, publishes the
 * library's items again, without a server sync.
 */
class ListUpdateLambda(private val model: MyLibraryViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        model.refresh(false)
        return result
    }
}
