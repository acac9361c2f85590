/*
 * Responds to a dialog button in one of two ways chosen by action. Action 0 refreshes the
 * controller owner. Any other action sends Retry to the fragment owner and then dismisses the
 * dialog unless the fragment is finishing.
 */
package app.settings.dialogs

import android.content.DialogInterface
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsListAction

/**
 * Action 0 needs a MirovikController owner, any other value an AccountsFragment.
 */
class AccountsRetryClickListener(
    private val action: Int,
    private val owner: Any
) : DialogInterface.OnClickListener {

    /**
     * The clicked button index (which) is not used; only action decides the behavior.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (action) {
            // The dialog is left open on this path.
            0 -> (owner as MirovikController).refresh()
            else -> {
                // An owner of another type throws ClassCastException here.
                val fragment = owner as AccountsFragment
                fragment.perform(AccountsListAction.Retry)
                // Retry has already been performed, and only the dismissal depends on the
                // finishing check.
                if (!fragment.isFinishing) {
                    dialog.dismiss()
                }
            }
        }
    }
}
