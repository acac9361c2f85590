/*
 * Button handler that dismisses its dialog once and sets the shared flag to true, without touching
 * the authorization flow. After that, every listener that checks the same holder ignores further
 * events.
 */
package app.auth;

import android.content.DialogInterface;

import app.account.AffiliationHolder;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public final AuthorizationController owner;

    public final AffiliationHolder done;

    public DismissOnClickListener(AuthorizationController owner, AffiliationHolder done) {
        this.owner = owner;
        this.done = done;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!((Boolean)this.done.value).booleanValue()) {
            this.done.value = Boolean.valueOf(true);
            dialog.dismiss();
        }
    }
}
