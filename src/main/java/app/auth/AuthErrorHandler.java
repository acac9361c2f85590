/*
 * Handles a failed authorization. It logs the error, hides progress and picks a message, then
 * either ends the authorization or shows a dialog. Connection failures get a non-cancelable dialog
 * whose retry carries the same user name, password and service name, so a retry repeats the same
 * attempt. All other failures get a plain error dialog.
 */
package app.auth;

import io.reactivex.functions.Consumer;
import logging.Logger;

import com.evsanor.bp.android.R;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import java.io.IOException;

public final class AuthErrorHandler implements Consumer<Object> {
    public final AuthorizationController owner;

    public final String userName;

    public final String password;

    public final String serviceName;

    public AuthErrorHandler(AuthorizationController owner, String userName, String password, String serviceName) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.serviceName = serviceName;
    }

    @Override
    public final void accept(Object object) {
        AuthorizationController authSession = this.owner;
        Throwable throwable = (Throwable)object;
        Logger.log(throwable);
        authSession.hideProgress();
        // Any IOException subclass, such as a SocketTimeoutException, counts as a connection
        // error; anything else is reported as an authorization error.
        boolean bool = throwable instanceof IOException;
        String str = bool ? authSession.context.getString(R.string.error_connection) : authSession.context.getString(R.string.error_user_authorization);
        // In fatal mode no dialog is shown, and the flow ends right after progress is hidden.
        if (authSession.errorsAreFatal) {
            new AuthorizationException(str, throwable);
            authSession.finishAuthorization();
            return;
        }
        // Connection errors offer a retry
        if (bool) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(authSession.context);
            builder.setMessage(str);
            // Back and outside touches cannot close this dialog, so the user must choose Retry or
            // Cancel.
            builder.setCancelable(false);
            builder.setPositiveButton(authSession.context.getString(R.string.btn_retry), new RetryDialogListener(authSession, this.userName, this.password, this.serviceName));
            builder.setNegativeButton(authSession.context.getString(R.string.btn_cancel), new CancelLoginListener(authSession));
            builder.show();
            return;
        }
        // Every failure that is not an IOException lands here: a titled dialog with only an OK
        // button and no retry.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(authSession.context);
        builder.setTitle(R.string.error_dialog_title);
        builder.setMessage(str);
        builder.setPositiveButton(authSession.context.getString(R.string.btn_ok), new DismissDialogListener());
        builder.show();
    }
}
