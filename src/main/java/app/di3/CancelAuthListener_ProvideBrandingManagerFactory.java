/*
 * Supplies BrandingManager objects to the component graph: get() reads the remote data source and
 * the Mirovik controller from their providers and hands both to the CancelAuthListener module's
 * provideBrandingManager.
 */
package app.di3;

import app.branding.BrandingManager;
import app.dalravan.DalraVanConfigurationRemoteDataSource;
import app.settings.dialogs.MirovikController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelAuthListener_ProvideBrandingManagerFactory implements Factory<BrandingManager> {
    /**
     * The module whose provide method builds each object; it has no fields of its own.
     */
    public final CancelAuthListener module;

    public final Provider<DalraVanConfigurationRemoteDataSource> remoteDataSourceProvider;

    public final Provider<MirovikController> mirovikControllerProvider;

    public CancelAuthListener_ProvideBrandingManagerFactory(CancelAuthListener module, Provider<DalraVanConfigurationRemoteDataSource> remoteDataSourceProvider, Provider<MirovikController> mirovikControllerProvider) {
        this.module = module;
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.mirovikControllerProvider = mirovikControllerProvider;
    }

    @Override
    public BrandingManager get() {
        // The providers are read on every call, and provideBrandingManager makes a new
        // BrandingManager each time, so this factory keeps no instance between calls.
        return module.provideBrandingManager(remoteDataSourceProvider.get(), mirovikControllerProvider.get());
    }
}
