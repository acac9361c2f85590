/*
 * Builds KymWebLinkExtender objects for dependency injection. It keeps three javax.inject
 * providers: for the context, the ServiceManagerAdapter and the ServiceManager. On each get() it
 * pulls one value from each provider and passes them, in that order, to the extender's constructor
 * through newInstance. The class implements the raw dagger.internal.Provider type, which is why
 * get() can narrow its return type to KymWebLinkExtender.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Provider;


import app.service.ServiceManagerAdapter;

public final class KymWebLinkExtender_Factory implements Provider {

    private final javax.inject.Provider<Context> contextProvider;

    /**
     * Supplies the second constructor argument, which newInstance names appToken.
     */
    private final javax.inject.Provider<ServiceManagerAdapter> appTokenProvider;

    private final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    public KymWebLinkExtender_Factory(javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<ServiceManagerAdapter> appTokenProvider,
            javax.inject.Provider<ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.appTokenProvider = appTokenProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    public static KymWebLinkExtender_Factory create(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<ServiceManagerAdapter> appTokenProvider,
            javax.inject.Provider<ServiceManager> serviceManagerProvider) {
        return new KymWebLinkExtender_Factory(contextProvider, appTokenProvider, serviceManagerProvider);
    }

    /**
     * Static, so code that already holds the three values can build an extender without a factory
     * instance.
     */
    public static KymWebLinkExtender newInstance(Context context, ServiceManagerAdapter appToken,
            ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, appToken, serviceManager);
    }

    @Override
    public KymWebLinkExtender get() {
        // Builds a new extender on every call, querying the providers in constructor-argument
        // order.
        return newInstance(contextProvider.get(), appTokenProvider.get(),
                serviceManagerProvider.get());
    }
}
