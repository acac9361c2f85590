/*
 * Supplies the catalog JSON parser context: each get() resolves the service manager and the Gson
 * instance from their providers and passes them to FeatureConfig's provideCatalogJsonParser.
 */
package app.di3;

import app.content.GsonServiceContext;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureConfig_ProvideCatalogJsonParserFactory implements Factory<GsonServiceContext> {
    public final FeatureConfig module;

    public final Provider<ServiceManager> serviceManagerProvider;

    /**
     * Like the other provider field, it is only read inside get(), so the constructor never asks
     * it for a Gson instance.
     */
    public final Provider<Gson> gsonProvider;

    public FeatureConfig_ProvideCatalogJsonParserFactory(FeatureConfig module, Provider<ServiceManager> serviceManagerProvider, Provider<Gson> gsonProvider) {
        this.module = module;
        this.serviceManagerProvider = serviceManagerProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public GsonServiceContext get() {
        return module.provideCatalogJsonParser(serviceManagerProvider.get(), gsonProvider.get());
    }
}
