package app.books

import choices.ChoiceAdapter
import app.translation.InfoDialog
import app.articledetails.SmartPopupWindow
import xu.e_2
import xu.i_2

class DialogDismissCallback(private val dialog: Any?) : i_2<Any?, Any?>, e_2<Any?>, ChoiceAdapter.ChoiceListener {
    override fun accept(t: Any?) {
        (dialog as (Any?) -> Unit).invoke(t)
    }

    override fun apply(v: Any?): Any? {
        return (dialog as (Any?) -> Any?).invoke(v)
    }

    /**
     * The dialog must be a SmartPopupWindow. It is dismissed first, then an info dialog opens on
     * its themed context. The chosen index is ignored.
     */
    override fun onChoice(p1: Int) {
        dialog as SmartPopupWindow
        dialog.dismiss()
        InfoDialog(dialog.themedContext).show()
    }
}
