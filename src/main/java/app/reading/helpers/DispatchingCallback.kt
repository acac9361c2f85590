package app.reading.helpers

import app.translation.InfoDialog
import com.evsanor.pressreader.android.NewspaperView
import kotlin.Function1
import app.ui.Listener
import io.reactivex.functions.Consumer

/**
 * Shared callback: [accept] forwards the value to the wrapped function,
 * [onChoice] closes the action popup of the wrapped [NewspaperView] and shows the info dialog.
 */
class DispatchingCallback(
    val kind: Int,
    val target: Any?
) : Consumer<Any?>, Listener.ChoiceListener {

    /**
     * target must be a Function1 for every kind; any other type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(obj: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(obj)
            else -> (target as Function1<Any?, Any?>).invoke(obj)
        }
    }

    /**
     * index is ignored. target must be a NewspaperView, and its action popup is dismissed before
     * the dialog opens.
     */
    override fun onChoice(index: Int) {
        (target as NewspaperView).apply {
            dismissPopup(actionDialog)
            InfoDialog(this).show()
        }
    }
}
