/*
 * A dependency-injection factory: each get() asks its two providers for a service manager and an
 * app configuration, then hands both to the ServiceViewModel constructor.
 */
package app.more;

import app.config.AppConfiguration;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Builds a new ServiceViewModel on every get().
 */
public final class ServiceViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<AppConfiguration> appConfigurationProvider;

    /**
     * Order matters: the first provider must supply the ServiceManager, the second the
     * AppConfiguration.
     */
    public ServiceViewModelFactory(javax.inject.Provider serviceManagerProvider, javax.inject.Provider appConfigurationProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public final Object get() {
        return new ServiceViewModel(serviceManagerProvider.get(), appConfigurationProvider.get());
    }
}
