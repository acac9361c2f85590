/*
 * Runs as a Callable that activates an account for the given user name and password through the
 * owner's account store, using the owner's token and session id.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException;

import java.util.concurrent.Callable;

public final class ActivateServiceTask implements Callable {
    public final AuthorizationController owner;

    public final Service service;

    public final String userName;

    public final String password;

    public ActivateServiceTask(AuthorizationController owner, Service service, String userName, String password) {
        this.owner = owner;
        this.service = service;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final Object call() throws InvalidResponseException {
        AuthorizationController authSession = this.owner;
        // When a service is supplied, it is written to the store with false before activation
        // runs; a null service skips this step.
        if (this.service != null)
            authSession.accountStore.updateService(this.service, false);
        // Whatever activate returns is the task's result, and an InvalidResponseException from it
        // goes up to whoever runs the task.
        return authSession.accountStore.activate(authSession.token, authSession.session.sessionId, this.userName, this.password);
    }
}
