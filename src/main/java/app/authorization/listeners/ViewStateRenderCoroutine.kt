/*
 * Turns each AuthorizationState passed in into UI work on the fragment: progress dialog toggles,
 * enabling the form, alert dialogs for password recovery outcomes, showing a social provider, or
 * finishing with an activity result. ViewStateCollectCoroutine creates a new instance for each
 * state. The instance keeps no state of its own and acts only through the fragment's methods. A
 * state that matches no branch of the when does nothing.
 */
package app.authorization.listeners

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import app.auth.DismissDialogListener
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState.HideLoading
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState.HideLoadingAndFinish
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState.RecoveryInProgressState
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState.RecoveryStateError
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState.RecoveryStateSuccess
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState.ShowLoading
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationState.SocialProviderState

/**
 * Maps each authorization state to UI effects on the fragment; every branch except Idle,
 * ShowLoading and RecoveryInProgressState hides the progress dialog.
 */
class ViewStateRenderCoroutine(private val fragment: AuthorizationFragment) {
    fun render(authorizationViewModelState: AuthorizationState) {
        when (authorizationViewModelState) {
            is SocialProviderState -> {
                fragment.run {
                    hideProgressDialog()
                    // A null provider skips showProvider, so the progress dialog is only hidden.
                    authorizationViewModelState.provider?.apply {
                        showProvider(this)
                    }
                }
            }
            is RecoveryStateError -> {
                // Re-enables the form and shows the error's message in a titled alert with a
                // single OK button.
                val message = authorizationViewModelState.error.message
                fragment.run {
                    hideProgressDialog()
                    setFormEnabled(true)
                    val builder = AlertDialog.Builder(requireActivity())
                    builder.setTitle(R.string.error_dialog_title)
                    builder.setMessage(message)
                    builder.setPositiveButton(getString(R.string.btn_ok), DismissDialogListener())
                    builder.show()
                }
            }
            is RecoveryStateSuccess -> {
                // Destructuring takes the state's first component as userNameStr. It fills the
                // HTML-formatted success message and, unless uiState.skipUserNameFill is set, the
                // login user name field after the dialog is shown.
                val (userNameStr) = authorizationViewModelState
                fragment.run {
                    hideProgressDialog()
                    // The form stays disabled after success; the OK button hands control to
                    // BackDialogClickListener.
                    setFormEnabled(false)
                    AlertDialog.Builder(requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                        setTitle(R.string.password_recovery)
                        setMessage(HtmlCompat.fromHtml(getString(R.string.password_recovery_success, userNameStr), HtmlCompat.FROM_HTML_MODE_LEGACY))
                        setPositiveButton(requireActivity().getString(R.string.btn_ok), BackDialogClickListener(fragment))
                        show()
                        if (!uiState.skipUserNameFill) {
                            authorizationForm.userNameInput.setText(userNameStr)
                        }
                    }
                }
            }
            is RecoveryInProgressState -> fragment.run {
                showProgressDialog(null, true)
                setFormEnabled(true)
            }
            is ShowLoading -> fragment.showProgressDialog(null, true)
            is HideLoading -> fragment.hideProgressDialog()
            is AuthorizationState.Idle -> Unit
            is HideLoadingAndFinish -> {
                fragment.hideProgressDialog()
                // canceled equal to false maps to RESULT_OK and any other value maps to
                // RESULT_CANCELED; allowAskingEmailConsent is passed through unchanged.
                fragment.finishWithResult(
                    when (authorizationViewModelState.canceled) {
                        false -> Activity.RESULT_OK
                        else -> Activity.RESULT_CANCELED
                    },
                    authorizationViewModelState.allowAskingEmailConsent
                )
            }
        }
    }
}
