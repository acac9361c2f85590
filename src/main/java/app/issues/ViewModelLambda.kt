package app.issues

/**
 * Run once My Library's selected items are deleted: kind 0, the only kind, leaves edit mode, which
 * also clears the selection.
 */
class ViewModelLambda(private val model: MyLibraryViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        model.setEditMode(false)
    }
}
