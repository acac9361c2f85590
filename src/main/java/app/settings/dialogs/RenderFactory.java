package app.settings.dialogs;

import android.content.Context;

import app.account.DialogHelper;
import app.account.ServiceReachability;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.ConfigStore;

/**
 * Creates a new MirovikController on each get(). Arguments go in the order Context,
 * ServiceReachability, AppConfiguration, AppSettings, DialogHelper, then the ConfigStore wrapper.
 */
public final class RenderFactory implements nu.d_2 {

    public final tv.a_2<Context> contextProvider;
    public final tv.a_2<ServiceReachability> configProvider;
    public final tv.a_2<AppConfiguration> cacheProvider;
    public final tv.a_2<AppSettings> settingsProvider;
    public final tv.a_2<DialogHelper> statusProvider;
    public final tv.a_2<ConfigStore> mainProvider;

    public RenderFactory(
            nu.d_2 mainProvider,
            tv.a_2 contextProvider,
            tv.a_2 configProvider,
            tv.a_2 cacheProvider,
            tv.a_2 settingsProvider,
            tv.a_2 statusProvider
    ) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.statusProvider = statusProvider;
        this.mainProvider = mainProvider;
    }

    @Override
    public final Object get() {
        // mainProvider is not called here; it is wrapped and passed on, unlike the other
        // providers.
        return new MirovikController(
                this.contextProvider.get(),
                this.configProvider.get(),
                this.cacheProvider.get(),
                this.settingsProvider.get(),
                this.statusProvider.get(),
                nu.b_2.a(new nu.e_2((nu.d_2) this.mainProvider))
        );
    }
}
