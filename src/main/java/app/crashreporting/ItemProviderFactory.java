/*
 * A Dagger factory whose get() reads the current AppConfiguration from its provider and wraps it
 * in a new CrashlyticsExceptionLogger on each call, with nothing cached here.
 */
package app.crashreporting;

import app.config.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemProviderFactory implements Factory {

    public final Provider<AppConfiguration> provider;

    public ItemProviderFactory(Provider<AppConfiguration> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        AppConfiguration appConfiguration = provider.get();
        return new CrashlyticsExceptionLogger(appConfiguration);
    }
}
