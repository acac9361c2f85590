/*
 * Dagger factory that makes a new BundleCatalog on each get(). It asks the context provider and
 * the ServiceStateTracker provider once per call.
 */
package app.bundles;

import android.content.Context;

import app.books.catalog.ServiceStateTracker;

public final class ServiceFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceStateTracker> helperProvider;

    public ServiceFactory(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<ServiceStateTracker> helperProvider
    ) {
        this.contextProvider = contextProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public final Object get() {
        return new BundleCatalog(this.contextProvider.get(), this.helperProvider.get());
    }
}
