/*
 * Authorization controller whose signIn forwards the email, password and usid to activateService,
 * with false as the fourth argument and the device id from the app-wide device settings.
 */
package alerts;

import android.content.Context;

import app.auth.AuthorizationController;

import app.di3.AppContext;

public final class AlertDialog2 extends AuthorizationController {
    public AlertDialog2(Context context, boolean silentLogin) {
        super(context, silentLogin);
    }

    @Override
    public final void signIn(String email, String password, String usid) {
        activateService(email, password, usid, false, AppContext.getInstance().deviceSettings.deviceId);
    }
}
