/*
 * A Dagger factory for the featured-content data source that holds providers rather than
 * instances.
 */
package app.featured.remote

import app.catalog3.OnlineServicesAccessTokenProvider
import app.subscription.SubscriptionService
import dagger.internal.Factory
import javax.inject.Provider

/** Builds a [FeaturedContentRemoteDataSource] over the JSON service and the access token. */
class FeaturedContentRemoteDataSourceFactory(
    private val servicesProvider: Provider<SubscriptionService>,
    private val accessTokenProvider: Provider<OnlineServicesAccessTokenProvider>,
) : Factory<FeaturedContentRemoteDataSource> {

    /**
     * Each call resolves both providers again and returns a new data source; nothing is cached
     * between calls.
     */
    override fun get(): FeaturedContentRemoteDataSource =
        FeaturedContentRemoteDataSource(servicesProvider.get(), accessTokenProvider.get())
}
