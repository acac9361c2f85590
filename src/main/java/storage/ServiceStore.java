package storage;

import com.evsanor.pressreader.android.core.Service;

import app.di3.AppContext;

/**
 * Stores a changed service with the app's known services.
 */
public final class ServiceStore {

    private ServiceStore() {
    }

    /** Adds the service, or replaces the known one of its name, and saves the list. */
    public static void save(Service service) {
        AppContext.getInstance().getServiceManager().addService(service);
    }
}
