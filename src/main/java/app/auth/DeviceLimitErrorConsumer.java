/*
 * Error consumer for a login attempt: a DeviceLimitException is tagged with the username in its
 * extras, then every error goes to the controller's handleError with a DeferredLoginRunnable
 * carrying the same credentials, so the login can be run again.
 */
package app.auth;

import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;

public final class DeviceLimitErrorConsumer implements io.reactivex.functions.Consumer {
    public final AuthorizationController controller;
    public final String username;
    public final String password;
    public final String token;
    public final String region;
    public final boolean remember;

    public DeviceLimitErrorConsumer(AuthorizationController controller, String username, String password, String token, String region, boolean remember) {
        this.controller = controller;
        this.username = username;
        this.password = password;
        this.token = token;
        this.region = region;
        this.remember = remember;
    }

    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        AuthorizationController authorizationController = controller;
        String name = username;
        // Remember which user hit the device limit
        if (error instanceof DeviceLimitException) {
            ((DeviceLimitException) error).extras.putString("username", name);
        }
        // Errors of other types skip the tagging but still receive the same retry action.
        authorizationController.handleError(error, new DeferredLoginRunnable(authorizationController, name, password, token, region, remember));
    }
}
