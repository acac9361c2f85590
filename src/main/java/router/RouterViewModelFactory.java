package router;

import app.config.AppConfiguration;
import app.config.GeneralInfo;

/**
 * Builds the RouterViewModel from the component's device info and app configuration; each get()
 * reads both providers and creates a new view model.
 */
public final class RouterViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<GeneralInfo> sessionProvider;
    public final javax.inject.Provider<AppConfiguration> settingsProvider;

    public RouterViewModelFactory(javax.inject.Provider sessionProvider, javax.inject.Provider settingsProvider) {
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return new RouterViewModel(sessionProvider.get(), settingsProvider.get());
    }
}
