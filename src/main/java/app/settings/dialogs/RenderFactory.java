/*
 * Dagger factory for MirovikController. Each get() reads the five plain providers once and wraps
 * the ConfigStore factory in DoubleCheck.lazy. The controller therefore creates its ConfigStore
 * only when it first asks for one, and reuses that instance afterwards.
 */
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
public final class RenderFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;
    /**
     * Go by the types here: configProvider supplies ServiceReachability, cacheProvider
     * AppConfiguration, and statusProvider DialogHelper.
     */
    public final javax.inject.Provider<ServiceReachability> configProvider;
    public final javax.inject.Provider<AppConfiguration> cacheProvider;
    public final javax.inject.Provider<AppSettings> settingsProvider;
    public final javax.inject.Provider<DialogHelper> statusProvider;
    public final javax.inject.Provider<ConfigStore> mainProvider;

    /**
     * The ConfigStore factory comes first here but is passed to the controller last, so callers
     * must keep this parameter order.
     */
    public RenderFactory(
            dagger.internal.Factory mainProvider,
            javax.inject.Provider contextProvider,
            javax.inject.Provider configProvider,
            javax.inject.Provider cacheProvider,
            javax.inject.Provider settingsProvider,
            javax.inject.Provider statusProvider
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
        // DoubleCheck.lazy memoizes thread-safely: the first Lazy.get() calls the factory, and
        // later calls return the same object. The cast back to Factory holds because the
        // constructor stored a Factory in mainProvider.
        return new MirovikController(
                this.contextProvider.get(),
                this.configProvider.get(),
                this.cacheProvider.get(),
                this.settingsProvider.get(),
                this.statusProvider.get(),
                dagger.internal.DoubleCheck.lazy((dagger.internal.Factory) this.mainProvider)
        );
    }
}
