package app.crashreporting;

import app.config.AppConfiguration;

import nu.d_2;

import tv.a_2;

public final class ItemProviderFactory implements d_2 {

    public final a_2<AppConfiguration> provider;

    public ItemProviderFactory(a_2<AppConfiguration> provider) {
        this.provider = provider;
    }

    /**
     * Each call reads the configuration from the provider and returns a new
     * CrashlyticsExceptionLogger.
     */
    @Override
    public final Object get() {
        AppConfiguration appConfiguration = provider.get();
        return new CrashlyticsExceptionLogger(appConfiguration);
    }
}
