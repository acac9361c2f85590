/*
 * Checks the email field on focus changes: gaining focus clears its error, and losing focus with
 * an empty field shows the empty-email error.
 */
package settings.changepassword;

import android.view.View;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class EmailFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordView view;

    public EmailFocusListener(ChangePasswordView changePasswordView) {
        this.view = changePasswordView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        ChangePasswordView changePasswordView = this.view;
        if (hasFocus) {
            changePasswordView.emailLayout.setError(null);
            return;
        }
        // Only an empty string fails, so text made only of spaces passes this check.
        if (changePasswordView.emailLayout.getEditText().getText().toString().isEmpty()) {
            changePasswordView.emailLayout.setError(ChangePasswordView.getString(R.string.error_empty_email));
        }
    }
}
