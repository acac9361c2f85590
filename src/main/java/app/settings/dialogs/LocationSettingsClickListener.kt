/*
 * Handles a dialog button by action. Action 0 makes the Activity owner open the system location
 * settings for a result. Any other action dismisses the dialog and sends LocationSettings to the
 * AccountsFragment owner, doing nothing if the fragment is finishing.
 */
package app.settings.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsListAction

class LocationSettingsClickListener(
    private val action: Int,
    private val owner: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            0 -> {
                // Request code 22001 lets the activity recognize this result in onActivityResult.
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                (owner as Activity).startActivityForResult(intent, 22001)
            }
            else -> {
                val fragment = owner as AccountsFragment
                // Unlike the retry listener, nothing is performed while the fragment is finishing,
                // and the dialog is dismissed before the action runs.
                if (!fragment.isFinishing) {
                    dialog.dismiss()
                    fragment.perform(AccountsListAction.LocationSettings)
                }
            }
        }
    }
}
