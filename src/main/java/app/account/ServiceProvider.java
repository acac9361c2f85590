package app.account;

import android.content.Context;

import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;

/**
 * Providers are resolved in this order on every get(). Each call builds a new DatabaseProvider.
 */
public final class ServiceProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AppSettings> settingsProvider;
    public final javax.inject.Provider<GeneralInfo> infoProvider;
    public final javax.inject.Provider<AppConfiguration> configProvider;

    public ServiceProvider(dagger.internal.Factory settingsProvider, javax.inject.Provider contextProvider, javax.inject.Provider infoProvider, javax.inject.Provider configProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.infoProvider = infoProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        AppSettings settings = this.settingsProvider.get();
        GeneralInfo info = this.infoProvider.get();
        AppConfiguration configuration = this.configProvider.get();
        return new DatabaseProvider(context, settings, info, configuration);
    }
}
