/*
 * Supplies the catalog API holder: get() resolves the service manager and then the general info
 * from their providers and passes both to FeatureConfig's provideCatalogApi.
 */
package app.di3;

import app.config.GeneralInfo;
import app.content.BookServiceHolder;
import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureConfig_ProvideCatalogApiFactory implements Factory<BookServiceHolder> {
    public final FeatureConfig module;

    public final Provider<ServiceManager> serviceManagerProvider;

    public final Provider<GeneralInfo> generalInfoProvider;

    public FeatureConfig_ProvideCatalogApiFactory(FeatureConfig module, Provider<ServiceManager> serviceManagerProvider, Provider<GeneralInfo> generalInfoProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.generalInfoProvider = generalInfoProvider;
    }

    @Override
    public BookServiceHolder get() {
        // Nothing is cached here, so each call resolves both providers again and asks the module
        // anew.
        return module.provideCatalogApi(serviceManagerProvider.get(), generalInfoProvider.get());
    }
}
