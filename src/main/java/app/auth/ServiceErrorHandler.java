/*
 * Error consumer that does not read the error it receives. Only when the owner's service manager
 * holds no services does it call readService on the account store with this service's name and
 * password. An exception from that call is logged and not rethrown.
 */
package app.auth;

import io.reactivex.functions.Consumer;
import logging.Logger;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceErrorHandler implements Consumer<Object> {
    public final AuthorizationController owner;

    public final Service service;

    public ServiceErrorHandler(AuthorizationController owner, Service service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public final void accept(Object object) {
        AuthorizationController authSession = this.owner;
        Service service = this.service;
        String name = service.name;
        String password = service.getPassword();
        if (authSession.serviceManager.getServices().isEmpty())
            try {
                authSession.accountStore.readService(name, password);
                return;
            } catch (Exception exception) {
                Logger.log(exception);
            }
    }
}
