/*
 * Dagger factory that wraps the current RadioRequestHelper from its provider in a new
 * SecondaryWrapper on every get().
 */
package app.providers;

import radio.RadioRequestHelper;

public final class SecondaryWrapperFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<RadioRequestHelper> provider;

    public SecondaryWrapperFactory(final javax.inject.Provider<RadioRequestHelper> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new SecondaryWrapper(provider.get());
    }
}
