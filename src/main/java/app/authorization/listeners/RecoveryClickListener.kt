/*
 * Checks the recovery user name before password recovery starts. A non-blank name clears the field
 * error and opens a ConfirmDialogBuilder carrying BaseAction with that name. A null or blank one,
 * such as "  ", sets the empty-username error and moves focus to the field.
 */
package app.authorization.listeners

import android.view.View
import app.account.ConfirmDialogBuilder
import app.books.catalog.AuthorizationCallbackAdapter
import strings.isNotNullOrBlank
import widgets.InputLayoutUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class RecoveryClickListener(private val fragment: AuthorizationFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val userName = InputLayoutUtils.text(fragment.binding.recoveryForm.recoveryUserName)

        if (userName.isNotNullOrBlank()) {
            // Clears any earlier error before the dialog opens.
            AuthorizationFragment.setFieldError(fragment.binding.recoveryForm.recoveryUserName, null)
            ConfirmDialogBuilder(fragment.activity).apply {
                content = BaseAction(fragment, userName)
                dismissed = AuthorizationCallbackAdapter(2, fragment)
                show()
            }
        } else {
            AuthorizationFragment.setFieldError(fragment.binding.recoveryForm.recoveryUserName, view.context.getString(R.string.error_empty_username))
            fragment.binding.recoveryForm.recoveryUserName.requestFocus()
        }
    }
}
