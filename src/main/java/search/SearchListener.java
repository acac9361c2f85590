/*
 * Holds four providers given by the component and, on each get(), reads one value from each in the
 * order the view model's constructor takes them: configuration, settings, service manager, auth
 * presenter.
 */
package search;

import app.auth.AuthPresenter;
import app.config.AppConfiguration;
import app.config.AppSettings;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.oem.SplashLoginViewModel;

/**
 * The app component's factory of the splash login view model: builds a new SplashLoginViewModel on
 * every get().
 */
public final class SearchListener implements dagger.internal.Factory {
    public final javax.inject.Provider<AppConfiguration> appConfigurationProvider;
    public final javax.inject.Provider<AppSettings> appSettingsProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<AuthPresenter> authPresenterProvider;

    /**
     * The parameters are raw Providers, so the element types of the typed fields are checked only
     * when get() reads them.
     */
    public SearchListener(javax.inject.Provider appConfigurationProvider, javax.inject.Provider appSettingsProvider,
            javax.inject.Provider serviceManagerProvider, javax.inject.Provider authPresenterProvider) {
        this.appConfigurationProvider = appConfigurationProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.authPresenterProvider = authPresenterProvider;
    }

    @Override
    public final Object get() {
        // Each provider is read once per get(), so whether the view model gets shared or new
        // dependencies depends on how each provider is bound.
        return new SplashLoginViewModel(appConfigurationProvider.get(), appSettingsProvider.get(),
                serviceManagerProvider.get(), authPresenterProvider.get());
    }
}
