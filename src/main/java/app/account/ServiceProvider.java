package app.account;

import android.content.Context;

import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;

/**
 * Providers are resolved in this order on every get(). Each call builds a new DatabaseProvider.
 */
public final class ServiceProvider implements nu.d_2 {
    public final tv.a_2<Context> contextProvider;
    public final tv.a_2<AppSettings> settingsProvider;
    public final tv.a_2<GeneralInfo> infoProvider;
    public final tv.a_2<AppConfiguration> configProvider;

    public ServiceProvider(nu.d_2 settingsProvider, tv.a_2 contextProvider, tv.a_2 infoProvider, tv.a_2 configProvider) {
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
