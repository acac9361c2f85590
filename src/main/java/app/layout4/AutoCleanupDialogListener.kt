/*
 * Handles a choice in the auto-cleanup dialog: it closes the dialog, stores the chosen period in
 * the main preferences and then reloads the library's issues in the background.
 */
package app.layout4

import android.content.DialogInterface
import app.account.ThreadPoolManager
import app.di3.AppContext
import app.library.LoadIssuesTask
import app.settings.AutoCleanupOptions

class AutoCleanupDialogListener(
    val autoCleanupPeriods: AutoCleanupOptions
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val autoCleanupPeriods = autoCleanupPeriods
        dialog.dismiss()
        // The first option maps to -1, the others index into the periods
        val newAutoCleanupValue = if (which == 0) -1
        else autoCleanupPeriods.periods[which - 1]
        val appSettings = AppContext.getInstance().settings
        // Writes only when the value differs from the current setting; apply() saves
        // asynchronously.
        if (newAutoCleanupValue != appSettings.autoCleanup) {
            appSettings.mainPrefs.edit().putInt("auto_cleanup", newAutoCleanupValue).apply()
        }
        val catalog = AppContext.getInstance().library
        // Runs even when the setting did not change.
        ThreadPoolManager.COMMON.execute(LoadIssuesTask(catalog))
    }
}
