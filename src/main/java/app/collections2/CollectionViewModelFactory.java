/*
 * CollectionViewModel instances are supplied to the dependency graph from two injected providers.
 */
package app.collections2;

import app.account.StringResolver;
import app.config.AppConfiguration;

/**
 * Builds a new CollectionViewModel on every get().
 */
public final class CollectionViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<StringResolver> stringResolverProvider;
    public final javax.inject.Provider<AppConfiguration> appConfigurationProvider;

    public CollectionViewModelFactory(javax.inject.Provider stringResolverProvider, javax.inject.Provider appConfigurationProvider) {
        this.stringResolverProvider = stringResolverProvider;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public final Object get() {
        // Each provider is asked anew on every call, and the values go to the constructor in this
        // order: the string resolver first, then the app configuration.
        return new CollectionViewModel(stringResolverProvider.get(), appConfigurationProvider.get());
    }
}
