/*
 * Checks the confirm-password field on focus changes. Gaining focus clears its error; losing focus
 * shows a mismatch error when its text differs from the password field.
 */
package settings.changepassword;

import android.view.View;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public ConfirmPasswordFocusListener(ChangePasswordView changePasswordView) {
        this.view = changePasswordView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        ChangePasswordView changePasswordView = this.view;
        if (hasFocus) {
            changePasswordView.confirmPasswordLayout.setError(null);
            // Returning here keeps the check from running while the user is still editing.
            return;
        }
        // The comparison is exact and case-sensitive. A match sets nothing and relies on the clear
        // done when focus was gained.
        if (!changePasswordView.passwordLayout.getEditText().getText().toString().equals(changePasswordView.confirmPasswordLayout.getEditText().getText().toString())) {
            changePasswordView.confirmPasswordLayout.setError(ChangePasswordView.getString(R.string.error_passwords_not_match));
        }
    }
}
