package app.dialogs

import android.content.DialogInterface

/**
 * Watches a dialog and tells its [Listener] once the dialog is hidden (Main's loading dialog: the
 * dialog that waited for it shows then).
 */
class DialogManager(private val listener: Listener) : DialogInterface.OnDismissListener {

    interface Listener {
        fun onDialogHidden()
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener.onDialogHidden()
    }
}
