package app.providers;

import app.billing.AccountRepository;

/**
 * Each get() wraps whatever the stored provider returns at that moment, so every call yields a new
 * InAppDataSource over the store-billing facade.
 */
public final class ProviderWrapperFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AccountRepository> provider;

    public ProviderWrapperFactory(final javax.inject.Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The helper is fetched on every call rather than once in the constructor.
        return new InAppDataSource(provider.get());
    }
}
