/*
 * Callable that reads one service from the owner's account store by the request's service name and
 * returns what the store gives back. It reads the owner's token when call runs, not when the task
 * is built.
 */
package app.auth;

import java.util.concurrent.Callable;

import app.catalog3.ServiceInfo;

public final class ReadServiceTask implements Callable {
    public final AuthorizationController owner;

    public final ServiceInfo request;

    public ReadServiceTask(AuthorizationController owner, ServiceInfo request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final Object call() {
        AuthorizationController authSession = this.owner;
        return authSession.accountStore.readService(authSession.token, this.request.serviceName);
    }
}
