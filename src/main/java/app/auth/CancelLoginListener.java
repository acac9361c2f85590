/*
 * Button handler for leaving login: it cancels the dialog, then aborts the controller's
 * authorization in that order.
 */
package app.auth;

import android.content.DialogInterface;

public final class CancelLoginListener implements DialogInterface.OnClickListener {

    public final AuthorizationController controller;

    public CancelLoginListener(AuthorizationController controller) {
        this.controller = controller;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        controller.abortAuthorization();
    }
}
