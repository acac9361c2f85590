/*
 * Runs the negative choice's action, if it has one, when the dialog is cancelled.
 */
package app.account

import android.content.DialogInterface

class CancelClickListener2(private val config: ActionResult) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        config.negative.action?.run()
    }

}
