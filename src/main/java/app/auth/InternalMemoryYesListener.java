/*
 * Button handler for accepting internal memory. On the first guarded click it cancels the dialog,
 * stores true under PressReader.UseInternalMemory and reports the owner's service as authorized.
 * retryFlag is passed through unchanged as the second argument of notifyAuthorized, and the third
 * argument is false.
 */
package app.auth;

import android.content.DialogInterface;

import app.account.AffiliationHolder;
import app.pageslider.thumbs.PreferenceWriter;

public final class InternalMemoryYesListener implements DialogInterface.OnClickListener {
    public final AuthorizationController owner;

    public final AffiliationHolder done;

    public final boolean retryFlag;

    public InternalMemoryYesListener(AuthorizationController owner, AffiliationHolder done, boolean retryFlag) {
        this.owner = owner;
        this.done = done;
        this.retryFlag = retryFlag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthorizationController authSession = this.owner;
        if (!((Boolean)this.done.value).booleanValue()) {
            this.done.value = Boolean.valueOf(true);
            dialog.cancel();
            // The preference is written first, so it is already stored when notifyAuthorized runs.
            PreferenceWriter.setPreference(authSession.settings.preferences, "PressReader.UseInternalMemory", true);
            authSession.notifyAuthorized(authSession.service, this.retryFlag, false);
        }
    }
}
