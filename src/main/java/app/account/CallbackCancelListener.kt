/*
 * On a dialog cancel, dismisses the dialog and calls onDismissed on the ConfirmDialog's callback,
 * if it has one. Once the flag is true, later cancels do nothing.
 */
package app.account

import android.content.DialogInterface

class CallbackCancelListener(
        private val flag: AffiliationHolder<Boolean>,
        private val callback: ConfirmDialog
): DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        if (!flag.value) {
            flag.value = true
            di.dismiss()
            callback.callback?.onDismissed()
        }
    }
}
