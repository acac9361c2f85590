/*
 * Static shortcut that fetches the Service from the application context's service locator.
 */
package app.gallery;

import com.evsanor.pressreader.android.core.Service;

import app.di3.AppContext;

public final class ServiceProvider {
    public static Service getService() {
        return AppContext.get().getServiceLocator().getService();
    }
}
