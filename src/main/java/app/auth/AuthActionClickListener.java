package app.auth;

import android.content.DialogInterface;

public final class AuthActionClickListener implements DialogInterface.OnClickListener {
    public final xu.a_2 action;

    public AuthActionClickListener(xu.a_2 action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Failures of the action are logged and not rethrown; the dialog is not closed here.
        try {
            action.run();
        } catch (Exception e) {
            i10.a_2.a_3 logger = i10.a_2.a;
            logger.n("Authorization");
            logger.d(e);
        }
    }
}
