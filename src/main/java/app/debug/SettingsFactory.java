/*
 * Dagger factory that builds a DebugSettingsManager from app settings, service mapper, resource
 * URL downloader, auth presenter and service manager. Each get call resolves every provider afresh
 * and returns a new manager; the arguments keep the same order as the fields.
 */
package app.debug;

import app.auth.AuthPresenter;
import app.config.AppSettings;
import app.di.debug.DebugModule;
import app.resources.ResourceUrlDownloader;
import app.services.ServiceMapper;
import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Creates a {@link DebugSettingsManager} from its injected dependencies.
 */
public final class SettingsFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AppSettings> appSettingsProvider;
    public final javax.inject.Provider<ServiceMapper> serviceMapperProvider;
    public final javax.inject.Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider;
    public final javax.inject.Provider<AuthPresenter> authPresenterProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    /**
     * The first parameter is a raw javax.inject.Provider stored into a typed field without a
     * check, so it must actually yield AppSettings; otherwise the assignment in get fails with
     * ClassCastException.
     */
    public SettingsFactory(javax.inject.Provider appSettingsProvider, DebugModule.DebugComponent.ServiceMapperProvider serviceMapperProvider, DebugModule.DebugComponent.ResourceUrlDownloaderProvider resourceUrlDownloaderProvider, DebugModule.DebugComponent.AuthPresenterProvider authPresenterProvider, DebugModule.DebugComponent.ServiceManagerProvider serviceManagerProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.serviceMapperProvider = serviceMapperProvider;
        this.resourceUrlDownloaderProvider = resourceUrlDownloaderProvider;
        this.authPresenterProvider = authPresenterProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public final Object get() {
        AppSettings settings = appSettingsProvider.get();
        ServiceMapper mapper = serviceMapperProvider.get();
        ResourceUrlDownloader downloader = resourceUrlDownloaderProvider.get();
        AuthPresenter presenter = authPresenterProvider.get();
        ServiceManager manager = serviceManagerProvider.get();
        // A new manager is built on every call; callers wanting a single instance must scope or
        // cache it themselves.
        DebugSettingsManager settingsManager = new DebugSettingsManager(settings, mapper, downloader, presenter, manager);
        return settingsManager;
    }
}
