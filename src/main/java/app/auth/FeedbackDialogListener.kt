/*
 * Handles the feedback button of the device authorization error dialog. It closes that dialog and
 * asks whether logs should be attached to the feedback.
 */
package app.auth

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.bp.android.R
import app.account.AffiliationHolder
import app.feedback.SendFeedbackListener
import app.feedback.SendFeedbackWithLogsListener

class FeedbackDialogListener(val controller: AuthorizationController, val sentFlag: AffiliationHolder<Boolean>) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, which: Int) {
        val controller = this.controller
        // The flag is shared with the other buttons of the same dialog, so only the first answer
        // acts and later presses do nothing.
        if (!sentFlag.value) {
            sentFlag.value = java.lang.Boolean.TRUE
            // The error dialog is dismissed before the follow-up question is shown.
            d.dismiss()
            val context = controller.context
            val builder = AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            with(builder) {
                setTitle(R.string.more_send_us_feedback)
                setMessage(R.string.more_send_us_feedback_logs)
                setPositiveButton(R.string.btn_yes, SendFeedbackWithLogsListener(context, null))
                setNegativeButton(R.string.btn_no, SendFeedbackListener(context))
                show()
            }
        }
    }
}
