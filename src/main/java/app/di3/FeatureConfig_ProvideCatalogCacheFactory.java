/*
 * Supplies the catalog cache holder by handing the service manager, taken from its provider when
 * get() runs, to FeatureConfig's provideCatalogCache; no result is kept between calls.
 */
package app.di3;

import app.content.ServiceHolder;
import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureConfig_ProvideCatalogCacheFactory implements Factory<ServiceHolder> {
    public final FeatureConfig module;

    /**
     * Read only inside get(), so building the factory does not ask this provider for anything.
     */
    public final Provider<ServiceManager> serviceManagerProvider;

    public FeatureConfig_ProvideCatalogCacheFactory(FeatureConfig module, Provider<ServiceManager> serviceManagerProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public ServiceHolder get() {
        return module.provideCatalogCache(serviceManagerProvider.get());
    }
}
