/*
 * Dismisses a dialog as soon as it is cancelled.
 */
package app.catalog.item

import android.content.DialogInterface

class DismissOnCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
