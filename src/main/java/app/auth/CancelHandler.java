/*
 * Cancel handler that stops the owner's pending request at most once. The shared holder starts
 * false, and whichever listener sharing it acts first sets it to true.
 */
package app.auth;

import android.content.DialogInterface;

import app.account.AffiliationHolder;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final AuthorizationController owner;

    public final AffiliationHolder done;

    public CancelHandler(AuthorizationController owner, AffiliationHolder done) {
        this.owner = owner;
        this.done = done;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AuthorizationController authSession = this.owner;
        // Checking the flag and setting it together keeps a second cancel from calling
        // cancelRequest again.
        if (!((Boolean)this.done.value).booleanValue()) {
            this.done.value = Boolean.valueOf(true);
            dialog.dismiss();
            authSession.cancelRequest();
        }
    }
}
