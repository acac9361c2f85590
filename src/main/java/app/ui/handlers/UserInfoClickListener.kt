/*
 * Routes a click by kind: kind 0 calls submit on the user-info view, and any other kind sends
 * PrimaryClick to an account-details fragment.
 */
package app.ui.handlers

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsEvent
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment

class UserInfoClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as BaseUserInfoView).submit()
            else -> (target as AccountDetailsFragment).onEvent(AccountDetailsEvent.PrimaryClick)
        }
    }
}
