/*
 * Adapts an Rx Action to a dialog button: a click runs the action, and any exception it throws is
 * logged at debug level under the Authorization tag instead of propagating.
 */
package app.auth;

import android.content.DialogInterface;

public final class AuthActionClickListener implements DialogInterface.OnClickListener {
    public final io.reactivex.functions.Action action;

    public AuthActionClickListener(io.reactivex.functions.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            action.run();
        } catch (Exception e) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("Authorization");
            logger.d(e);
        }
    }
}
