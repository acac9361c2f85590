/*
 * Button handler that dismisses the dialog and then calls the controller's ConfirmDialog callback
 * when one is set; it matches the cancel variant but runs on a button click.
 */
package app.auth;

import android.content.DialogInterface;

import app.account.ConfirmDialog;

public final class DismissWithCallbackListener implements DialogInterface.OnClickListener {
    public final AuthorizationController controller;

    public DismissWithCallbackListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ConfirmDialog owner = controller;
        dialog.dismiss();
        ConfirmDialog.DialogCallback callback = owner.callback;
        if (callback != null) {
            callback.onDismissed();
        }
    }
}
