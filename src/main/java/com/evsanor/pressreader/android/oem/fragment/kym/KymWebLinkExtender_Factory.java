package com.evsanor.pressreader.android.oem.fragment.kym;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import nu.Provider;

import tv.InjectionProvider;

import yl.AppToken;

/**
 * Every get call asks all three providers again and constructs a new KymWebLinkExtender, so no
 * extender is shared between calls.
 */
public final class KymWebLinkExtender_Factory implements Provider {

    private final InjectionProvider<Context> contextProvider;

    private final InjectionProvider<AppToken> appTokenProvider;

    private final InjectionProvider<ServiceManager> serviceManagerProvider;

    public KymWebLinkExtender_Factory(InjectionProvider<Context> contextProvider,
            InjectionProvider<AppToken> appTokenProvider,
            InjectionProvider<ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.appTokenProvider = appTokenProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    public static KymWebLinkExtender_Factory create(
            InjectionProvider<Context> contextProvider,
            InjectionProvider<AppToken> appTokenProvider,
            InjectionProvider<ServiceManager> serviceManagerProvider) {
        return new KymWebLinkExtender_Factory(contextProvider, appTokenProvider, serviceManagerProvider);
    }

    /**
     * Builds an extender from values already in hand, without going through the providers.
     */
    public static KymWebLinkExtender newInstance(Context context, AppToken appToken,
            ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, appToken, serviceManager);
    }

    @Override
    public KymWebLinkExtender get() {
        // Providers are queried in constructor argument order: context, app token, service
        // manager.
        return newInstance(contextProvider.get(), appTokenProvider.get(),
                serviceManagerProvider.get());
    }
}
