/*
 * Error consumer that hands each failure to the controller's handleError together with a
 * RetryAction built from the same controller, key and name, so the failed step can be repeated.
 */
package app.auth;

public final class CancelRetryConsumer implements io.reactivex.functions.Consumer {

    public final AuthorizationController controller;
    public final String key;
    public final String name;

    public CancelRetryConsumer(AuthorizationController controller, String key, String name) {
        this.controller = controller;
        this.key = key;
        this.name = name;
    }

    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        controller.handleError(error, new RetryAction(controller, key, name));
    }
}
