package settings.changepassword;

import android.view.View;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

/**
 * Click handler that forwards every click to the change-password view's listener by calling close;
 * the clicked view is not inspected.
 */
public final class CloseButtonListener implements View.OnClickListener {
    public final ChangePasswordView view;

    public CloseButtonListener(ChangePasswordView changePasswordView) {
        this.view = changePasswordView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.view.listener.close();
    }
}
