/*
 * On a dialog button click, dismisses the dialog and calls the ConfirmDialog callback's
 * onDismissed, if a callback exists. The first click sets the flag, and any later click is
 * ignored.
 */
package app.account

import android.content.DialogInterface

class CallbackDismissListener(
        private val flag: AffiliationHolder<Boolean>,
        private val callback: ConfirmDialog
): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, button: Int) {
        if (!flag.value) {
            flag.value = true
            di.dismiss()
            callback.callback?.onDismissed()
        }
    }
}
