/*
 * Routes a click by kind: kind 0 triggers the create-account view's primary action, and does
 * nothing if that view's listener is null, while any other kind sends TertiaryClick to an
 * account-details fragment.
 */
package app.ui.handlers

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsEvent
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment

class CreateAccountClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as CreateAccountView).listener?.onPrimaryAction()
            else -> (target as AccountDetailsFragment).onEvent(AccountDetailsEvent.TertiaryClick)
        }
    }
}
