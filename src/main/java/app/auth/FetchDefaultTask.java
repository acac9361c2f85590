/*
 * Callable that reads the service named in the presenter's device info and returns the result. It
 * passes null where ReadServiceTask passes a token.
 */
package app.auth;

import java.util.concurrent.Callable;

public final class FetchDefaultTask implements Callable {
    public final AuthPresenter repository;

    public FetchDefaultTask(AuthPresenter repository) {
        this.repository = repository;
    }

    @Override
    public final Object call() {
        AuthPresenter authPresenter = this.repository;
        return authPresenter.readService(null, authPresenter.deviceInfo.serviceName);
    }
}
