/*
 * Button handler that cancels its dialog and then stops the owner's pending request. It has no
 * shared flag, so each click repeats both steps.
 */
package app.auth;

import android.content.DialogInterface;

public final class CancelAndStopListener implements DialogInterface.OnClickListener {
    public final AuthorizationController owner;

    public CancelAndStopListener(AuthorizationController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthorizationController authSession = this.owner;
        dialog.cancel();
        authSession.cancelRequest();
    }
}
