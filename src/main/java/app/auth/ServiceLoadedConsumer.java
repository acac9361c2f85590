/*
 * Receives a loaded service, stores it on the controller and hides progress; only an authorized
 * service triggers notifyAuthorized, with true and the refresh flag given at construction.
 */
package app.auth;

import com.evsanor.pressreader.android.core.Service;

public final class ServiceLoadedConsumer implements io.reactivex.functions.Consumer {
    public final AuthorizationController controller;
    public final boolean refresh;

    public ServiceLoadedConsumer(AuthorizationController controller, boolean refresh) {
        this.controller = controller;
        this.refresh = refresh;
    }

    @Override
    public void accept(Object obj) {
        // Stored before the check so the controller holds the service even when it is not
        // authorized.
        controller.service = (Service) obj;
        controller.hideProgress();
        if (controller.service.isAuthorized()) {
            controller.notifyAuthorized(controller.service, true, refresh);
        }
    }
}
