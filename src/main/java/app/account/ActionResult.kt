package app.account

/**
 * What a view model asks the screen to show as a dialog: a title, a message and the two buttons
 * with their actions.
 */
class ActionResult(
    val title: String?,
    val message: String?,
    positiveAction: DialogAction,
    negativeAction: DialogAction,
) {
    val positive: DialogAction = positiveAction

    val negative: DialogAction = negativeAction

    /** The action the dialog offers, that of its positive button. */
    val action: Runnable?
        get() = positive.action
}
