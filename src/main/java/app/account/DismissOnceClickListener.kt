/*
 * On a button click, dismisses the dialog and calls onDismissed on the host itself rather than on
 * a callback. The flag lets only the first click through.
 */
package app.account

import android.content.DialogInterface

class DismissOnceClickListener(
        private val flag: AffiliationHolder<Boolean>,
        private val host: ConfirmDialog
): DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, button: Int) {
        if (!flag.value) {
            flag.value = true
            di.dismiss()
            host.onDismissed()
        }
    }
}
