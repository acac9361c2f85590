/*
 * Supplies a DalraVanConfigurationRemoteDataSource on each get(), reading the API and the token
 * provider from their own providers only at that moment, so the graph can be wired before either
 * dependency exists.
 */
package app.dalravan;

import app.api.AccessTokenApi;
import app.catalog3.OnlineServicesAccessTokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the {@link DalraVanConfigurationRemoteDataSource}: the sponsorship endpoints, called with
 * the online services' access token.
 */
public final class DalravanProviderFactory implements Factory<DalraVanConfigurationRemoteDataSource> {
    public final Provider<AccessTokenApi> apiProvider;

    public final Provider<OnlineServicesAccessTokenProvider> accessTokenProvider;

    public DalravanProviderFactory(Provider<AccessTokenApi> apiProvider, Provider<OnlineServicesAccessTokenProvider> accessTokenProvider) {
        this.apiProvider = apiProvider;
        this.accessTokenProvider = accessTokenProvider;
    }

    /**
     * Every call builds a new data source; whether its two dependencies are shared across calls
     * depends on how their providers are scoped.
     */
    @Override
    public DalraVanConfigurationRemoteDataSource get() {
        return new DalraVanConfigurationRemoteDataSource(apiProvider.get(), accessTokenProvider.get());
    }
}
