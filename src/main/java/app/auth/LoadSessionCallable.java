/*
 * Defers loading the stored session from the controller's account store until call runs, and
 * returns whatever loadSession returns.
 */
package app.auth;

import java.util.concurrent.Callable;

public final class LoadSessionCallable implements Callable {

    public final AuthorizationController controller;

    public LoadSessionCallable(AuthorizationController controller) {
        this.controller = controller;
    }

    public final Object call() {
        return controller.accountStore.loadSession();
    }
}
