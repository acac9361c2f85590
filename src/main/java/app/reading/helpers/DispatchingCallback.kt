package app.reading.helpers

import app.translation.InfoDialog
import com.evsanor.pressreader.android.NewspaperView
import hw.UnaryCallback
import ss.Listener
import xu.Consumer2

/**
 * Shared callback: [accept] forwards the value to the wrapped function,
 * [showMenu] closes the action popup of the wrapped [NewspaperView] and shows the info dialog.
 */
class DispatchingCallback(
    val kind: Int,
    val target: Any?
) : Consumer2, Listener.ChoiceListener {

    /**
     * target must be a UnaryCallback for every kind; any other type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(obj: Any?) {
        when (kind) {
            0 -> (target as UnaryCallback<Any?, Any?>).invoke(obj)
            else -> (target as UnaryCallback<Any?, Any?>).invoke(obj)
        }
    }

    /**
     * index is ignored. target must be a NewspaperView, and its action popup is dismissed before
     * the dialog opens.
     */
    override fun showMenu(index: Int) {
        (target as NewspaperView).apply {
            dismissActionPopup(actionDialog)
            InfoDialog(this).show()
        }
    }
}
