/*
 * Button handler that dismisses its dialog and starts authorization again through authorize. It
 * acts only while the shared flag is still false.
 */
package app.auth;

import android.content.DialogInterface;

import app.account.AffiliationHolder;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    public final AuthorizationController owner;

    public final AffiliationHolder done;

    public DismissAndFinishListener(AuthorizationController owner, AffiliationHolder done) {
        this.owner = owner;
        this.done = done;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthorizationController authSession = this.owner;
        // If any listener sharing this holder has already set it to true, this click does nothing.
        if (!((Boolean)this.done.value).booleanValue()) {
            this.done.value = Boolean.valueOf(true);
            dialog.dismiss();
            authSession.authorize();
        }
    }
}
