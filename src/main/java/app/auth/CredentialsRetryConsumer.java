/*
 * Error consumer that ignores the error itself and, only when the service manager lists no
 * services, tries to restore the stored session from the controller's token and the username; a
 * failure during restore is only logged.
 */
package app.auth;

public final class CredentialsRetryConsumer implements io.reactivex.functions.Consumer {

    public final AuthorizationController controller;
    public final String username;

    public CredentialsRetryConsumer(AuthorizationController controller, String username) {
        this.controller = controller;
        this.username = username;
    }

    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        AuthorizationController authorizationController = controller;
        // The token is read when the error arrives, not when this consumer is built.
        String token = authorizationController.token;
        String name = username;
        // Restore the stored session only when no services are known
        if (authorizationController.serviceManager.getServices().isEmpty()) {
            try {
                authorizationController.accountStore.restoreSession(token, name);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
    }
}
