/*
 * Button handler that first cancels the dialog, so any cancel listener set on it runs, then asks
 * the controller to abort authorization.
 */
package app.auth;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {

    public final AuthorizationController controller;

    public CancelDismissListener(AuthorizationController controller) {
        this.controller = controller;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        controller.abortAuthorization();
    }
}
