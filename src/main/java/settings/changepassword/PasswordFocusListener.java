/*
 * Checks the password field on focus changes: gaining focus clears its error, and losing focus
 * with fewer than 6 characters shows the short-password error.
 */
package settings.changepassword;

import android.view.View;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public PasswordFocusListener(ChangePasswordView changePasswordView) {
        this.view = changePasswordView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        ChangePasswordView changePasswordView = this.view;
        if (hasFocus) {
            changePasswordView.passwordLayout.setError(null);
            return;
        }
        // For example, 5 characters fail and 6 pass; spaces count toward the length.
        if (changePasswordView.passwordLayout.getEditText().getText().toString().length() < 6) {
            changePasswordView.passwordLayout.setError(ChangePasswordView.getString(R.string.error_password_short));
        }
    }
}
