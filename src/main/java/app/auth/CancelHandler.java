package app.auth;

import android.content.DialogInterface;

import app.account.AffiliationHolder;

/**
 * Cancels the request once. The shared done flag blocks it if another listener already handled the
 * dialog.
 */
public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final AuthSession owner;

    public final AffiliationHolder done;

    public CancelHandler(AuthSession owner, AffiliationHolder done) {
        this.owner = owner;
        this.done = done;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AuthSession authSession = this.owner;
        if (!((Boolean)this.done.value).booleanValue()) {
            this.done.value = Boolean.valueOf(true);
            dialog.dismiss();
            authSession.cancelRequest();
        }
    }
}
