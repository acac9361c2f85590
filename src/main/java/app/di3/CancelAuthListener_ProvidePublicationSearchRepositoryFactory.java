/*
 * Supplies the FeaturedContentRepository by collecting a remote data source, the AppConfiguration
 * and a MirovikController from three providers and handing them to the module's
 * providePublicationSearchRepository. The factory keeps only the module and the providers, and it
 * builds a fresh result on every get(). The component wraps it in DoubleCheck, so one repository
 * is shared per graph.
 */
package app.di3;

import app.config.AppConfiguration;
import app.featured.remote.FeaturedContentRemoteDataSource;
import app.settings.dialogs.MirovikController;

import dagger.internal.Factory;

import featured.FeaturedContentRepository;

import javax.inject.Provider;

public final class CancelAuthListener_ProvidePublicationSearchRepositoryFactory implements Factory<FeaturedContentRepository> {
    public final CancelAuthListener module;

    public final Provider<FeaturedContentRemoteDataSource> remoteDataSourceProvider;

    public final Provider<AppConfiguration> appConfigurationProvider;

    public final Provider<MirovikController> mirovikControllerProvider;

    public CancelAuthListener_ProvidePublicationSearchRepositoryFactory(CancelAuthListener module, Provider<FeaturedContentRemoteDataSource> remoteDataSourceProvider,
            Provider<AppConfiguration> appConfigurationProvider, Provider<MirovikController> mirovikControllerProvider) {
        this.module = module;
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.mirovikControllerProvider = mirovikControllerProvider;
    }

    @Override
    public FeaturedContentRepository get() {
        // Java evaluates these arguments left to right, so the data source provider is asked
        // first. If it throws, the other two providers are never asked.
        return module.providePublicationSearchRepository(remoteDataSourceProvider.get(), appConfigurationProvider.get(), mirovikControllerProvider.get());
    }
}
