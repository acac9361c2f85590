/*
 * A Dagger factory that holds four providers. On each get() it pulls one value from each provider
 * and passes them to a new ConfigViewModel, in field order. It keeps no other state, so whether
 * view models share anything depends only on what the providers return.
 */
package app.viewmodel;

import analytics.CompositeAnalyticsTracker;
import app.books.catalog.UiProviderManager;
import app.config.GeneralInfo;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new ConfigViewModel on every get().
 */
public final class ConfigViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<UiProviderManager> clientConfigProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<GeneralInfo> generalInfoProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;

    /**
     * The raw Provider parameters are stored as typed fields without a check. A provider of the
     * wrong type goes unnoticed here and fails with a cast error only when get() runs.
     */
    public ConfigViewModelFactory(javax.inject.Provider clientConfigProvider, javax.inject.Provider serviceManagerProvider,
            javax.inject.Provider generalInfoProvider, javax.inject.Provider analyticsProvider) {
        this.clientConfigProvider = clientConfigProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.generalInfoProvider = generalInfoProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        // Every call asks all four providers again. The declared return type is Object, so callers
        // cast the result to ConfigViewModel.
        return new ConfigViewModel(clientConfigProvider.get(), serviceManagerProvider.get(),
                generalInfoProvider.get(), analyticsProvider.get());
    }
}
