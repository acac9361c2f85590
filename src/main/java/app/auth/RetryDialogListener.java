/*
 * Retry button handler: cancels the dialog, then starts a new sign-in on the controller with the
 * key, name and value captured when the listener was built.
 */
package app.auth;

import android.content.DialogInterface;

public final class RetryDialogListener implements DialogInterface.OnClickListener {

    public final AuthorizationController controller;
    public final String key;
    public final String name;
    public final String value;

    public RetryDialogListener(AuthorizationController controller, String key, String name, String value) {
        this.controller = controller;
        this.key = key;
        this.name = name;
        this.value = value;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        controller.signIn(key, name, value);
    }
}
