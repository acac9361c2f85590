/*
 * Wraps one object for RxJava and a choice listener. On any choice it ignores the index, dismisses
 * the popup and opens an info dialog on the popup's themed context.
 */
package app.books

import app.ui.Listener as ChoiceAdapter
import app.translation.InfoDialog
import app.articledetails.SmartPopupWindow
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class DialogDismissCallback(private val dialog: Any?) : Function<Any?, Any?>, Consumer<Any?>, ChoiceAdapter.ChoiceListener {
    override fun accept(t: Any?) {
        (dialog as (Any?) -> Unit).invoke(t)
    }

    override fun apply(v: Any?): Any? {
        return (dialog as (Any?) -> Any?).invoke(v)
    }

    override fun onChoice(chosenIndex: Int) {
        dialog as SmartPopupWindow
        dialog.dismiss()
        InfoDialog(dialog.themedContext).show()
    }
}
