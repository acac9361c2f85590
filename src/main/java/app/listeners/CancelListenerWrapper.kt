/*
 * Wraps a cancel listener so that cancelling also hides the dialog fragment's progress dialog.
 */
package app.listeners

import android.content.DialogInterface
import com.evsanor.pressreader.android.fragment.BaseDialogFragment

class CancelListenerWrapper(val dialog: BaseDialogFragment,val cancelListener: DialogInterface.OnCancelListener?) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        // Hiding comes first. With a null listener, hiding is the only effect.
        dialog.hideProgressDialog()
        cancelListener?.onCancel(dialogInterface)
    }
}
