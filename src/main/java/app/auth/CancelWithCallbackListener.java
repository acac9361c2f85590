/*
 * When the dialog is cancelled, dismisses it and then notifies the controller's ConfirmDialog
 * callback if one is set; with a null callback only the dismissal happens.
 */
package app.auth;

import android.content.DialogInterface;

import app.account.ConfirmDialog;

public final class CancelWithCallbackListener implements DialogInterface.OnCancelListener {
    public final AuthorizationController controller;

    public CancelWithCallbackListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The controller is read through its ConfirmDialog type to reach the callback field.
        ConfirmDialog owner = controller;
        dialog.dismiss();
        ConfirmDialog.DialogCallback callback = owner.callback;
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
