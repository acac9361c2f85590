package app.bundles;

import android.content.Context;

import app.books.catalog.ServiceStateTracker;

/**
 * Creates a new BundleCatalog on each get() from the Context and ServiceStateTracker its providers
 * currently supply.
 */
public final class ServiceFactory implements nu.d_2 {

    public final tv.a_2<Context> contextProvider;
    public final tv.a_2<ServiceStateTracker> helperProvider;

    public ServiceFactory(
            tv.a_2<Context> contextProvider,
            tv.a_2<ServiceStateTracker> helperProvider
    ) {
        this.contextProvider = contextProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public final Object get() {
        return new BundleCatalog(this.contextProvider.get(), this.helperProvider.get());
    }
}
