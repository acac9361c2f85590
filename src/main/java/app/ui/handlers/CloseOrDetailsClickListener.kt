/*
 * A click listener that, for kind 0, closes a user-info view through its close handler, and for
 * any other kind sends SecondaryClick to an account-details fragment; if target doesn't match the
 * kind, the cast throws.
 */
package app.ui.handlers

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsEvent
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment

class CloseOrDetailsClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as BaseUserInfoView).closeHandler.close()
            else -> (target as AccountDetailsFragment).onEvent(AccountDetailsEvent.SecondaryClick)
        }
    }
}
