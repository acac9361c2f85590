/*
 * Shows a received error message in a simple alert titled with the error dialog title, using the
 * app-wide dialog helper.
 */
package app.layout4

import app.account.DialogHelper
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment

class OrderErrorDialogLambda(private val fragment: OemOrderFragment) : Function1<String, Unit> {
    override fun invoke(message: String) {
        // If the fragment has no activity, the message is dropped and no dialog is built.
        fragment.activity?.let { activity ->
            val helper: DialogHelper = AppContext.instance().dialogHelper()
            val dialog = helper
                .createSimpleAlert(activity, fragment.getString(R.string.error_dialog_title), message)
            dialog.show()
        }
    }
}
