/*
 * After a menu choice, closes the popup and opens a dark-themed single-choice dialog of
 * auto-cleanup periods, with the current setting preselected and a cancel button. Picks go to
 * AutoCleanupDialogListener with the same options object.
 */
package app.layout4

import androidx.appcompat.app.AlertDialog
import app.di3.AppContext
import app.ui.Listener.ChoiceListener
import app.settings.AutoCleanupOptions
import app.ui.ThemedPopupMenu
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.oem.fragment.OemMyLibrarySeeAllFragment

class SeeAllCleanupDialogListener(private val dialog: ThemedPopupMenu, private val fragment: OemMyLibrarySeeAllFragment) : ChoiceListener {
    override fun onChoice(index: Int) {
        dialog.dismiss()
        // No dialog is built if the fragment has no activity.
        fragment.activity?.let {
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Dark_Dialog_Alert).also { builder ->
                builder.setTitle(R.string.pref_cleanup)
                // For example, with three periods and the current setting at position 1, item 2 is
                // checked; a setting missing from periods gives indexOf -1, so item 0 is checked.
                AutoCleanupOptions().also { options ->
                    // checked item is the position of the current period plus one, or 0 when it is not listed
                    builder.setSingleChoiceItems(
                        options.labels,
                        options.periods.indexOf(AppContext.instance().settings().autoCleanup) + 1,
                        AutoCleanupDialogListener(options)
                    )
                    builder.setNegativeButton(R.string.btn_cancel, DismissDialogListener())
                }
                builder.show()
            }
        }
    }

}
