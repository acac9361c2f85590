package app.di2

import app.config.AppConfiguration
import io.reactivex.disposables.CompositeDisposable
import app.featured.remote.FeaturedContentRemoteDataSource
import app.featured.remote.FeaturedContentRemoteDataSourceFactory
import app.settings.dialogs.MirovikController
import javax.inject.Provider
import featured.DefaultFeaturedContentRepository
import featured.FeaturedContentRepository

/**
 * Builds the featured content repository from the remote source, the app configuration and the
 * mirovik controller.
 */
class FeaturedContentFactory(val module: CoreModule,
                             featuredContentRemoteDataSourceProvider: FeaturedContentRemoteDataSourceFactory,
                             val appConfigProvider: Provider<AppConfiguration>,
                             hotspotControllerProvider: AppComponents.AppComponentImpl.DownloadProvider)
    : dagger.internal.Factory<FeaturedContentRepository> {

    val featuredContentRemoteDataSourceProvider: Provider<FeaturedContentRemoteDataSource> = featuredContentRemoteDataSourceProvider
    val hotspotControllerProvider: Provider<MirovikController> = hotspotControllerProvider

    /**
     * Each call creates a new repository with its own CompositeDisposable, so callers do not share one
     * subscription.
     */
    override fun get(): FeaturedContentRepository {

    val featuredContentRemoteDataSource = featuredContentRemoteDataSourceProvider.get()
    val appConfiguration = appConfigProvider.get()
    val hotspotController = hotspotControllerProvider.get()
    return DefaultFeaturedContentRepository(featuredContentRemoteDataSource,
            appConfiguration, hotspotController, CompositeDisposable())
    }

}
