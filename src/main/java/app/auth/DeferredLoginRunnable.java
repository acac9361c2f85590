/*
 * Action that replays an activation later: it keeps the values captured at creation and, when run,
 * passes username, password, token, remember and region to the controller's activateService in
 * that positional order.
 */
package app.auth;

public final class DeferredLoginRunnable implements io.reactivex.functions.Action {
    public final AuthorizationController controller;
    public final String username;
    public final String password;
    public final String token;
    public final String region;
    public final boolean remember;

    public DeferredLoginRunnable(AuthorizationController controller, String username, String password, String token, String region, boolean remember) {
        this.controller = controller;
        this.username = username;
        this.password = password;
        this.token = token;
        this.region = region;
        this.remember = remember;
    }

    public final void run() {
        AuthorizationController controller = this.controller;
        boolean remember = this.remember;
        String region = this.region;
        // Nothing is read from the controller here; every argument comes from the fields fixed in
        // the constructor, so repeated runs send the same values.
        controller.activateService(username, password, token, remember, region);
    }
}
