/*
 * Turns off the prompt setting when the button is pressed, then dismisses the dialog unless the
 * fragment is finishing. The setting is saved in both cases.
 */
package app.more

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import app.di3.AppContext

class ToggleOffDialogListener(val fragment: MoreFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        val serviceLocator = AppContext.getInstance()
        serviceLocator.userSettings.setShowPrompt(false)
        if (!fragment.isFinishing) {
            dialog.dismiss()
        }
    }
}
