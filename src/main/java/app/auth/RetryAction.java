package app.auth;

/**
 * Runs the sign-in with an authorization code again, with the same code and session.
 */
public final class RetryAction implements io.reactivex.functions.Action {
    public final AuthorizationController controller;
    public final String code;
    public final String sessionId;

    public RetryAction(AuthorizationController controller, String code, String sessionId) {
        this.controller = controller;
        this.code = code;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        controller.authorizeWithCode(code, sessionId);
    }
}
