/*
 * Shows an action result as a dialog, but only when the result carries a message.
 */
package app.ixnotor.dialogs

import app.account.ActionResult
import app.account.showDialog
import com.evsanor.pressreader.android.core.ixnotor.ui.IxnoTorFragment

class ActionResultHandler(private val fragment: IxnoTorFragment) : Function1<ActionResult, Unit> {
    override fun invoke(result: ActionResult) {
        if (result.message != null) {
            result.showDialog(fragment.activity)
        }
    }
}
