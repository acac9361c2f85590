package app.account

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.evsanor.bp.android.R

/**
 * Asks the user to confirm an action: Yes runs [content], No or Back tells [dismissed]. Nothing is
 * shown without a context or in a finishing activity.
 */
class ConfirmDialogBuilder(private val context: Context?) {

    /** Run when the user confirms. */
    var content: ConfirmDialog.Confirmed? = null

    /** Told when the user declines or cancels. */
    var dismissed: ConfirmDialog.DialogCallback? = null

    fun show() {
        val context = context ?: return
        if ((context as? android.app.Activity)?.isFinishing == true) return
        AlertDialog.Builder(context)
            .setTitle(R.string.confirmation)
            .setMessage(R.string.confirm_action_message)
            .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                dialog.dismiss()
                content?.onConfirmed()
            }
            .setNegativeButton(R.string.btn_no) { dialog, _ -> dialog.cancel() }
            .setOnCancelListener { dismissed?.onDismissed() }
            .show()
    }
}
