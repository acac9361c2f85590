/*
 * Dagger factory that builds a BaseAction from app settings, app configuration, library catalog,
 * device manager and general info. Every get call resolves all five providers again and creates a
 * new BaseAction, so nothing is shared between calls.
 */
package app.debug;

import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;
import app.device.DeviceManager;
import app.di.debug.DebugModule;
import library.MyLibraryCatalog;

/**
 * Creates a {@link BaseAction} from its injected dependencies.
 */
public final class ConfigFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AppSettings> appSettingsProvider;
    public final javax.inject.Provider<AppConfiguration> appConfigurationProvider;
    public final javax.inject.Provider<MyLibraryCatalog> libraryCatalogProvider;
    public final javax.inject.Provider<DeviceManager> deviceManagerProvider;
    public final javax.inject.Provider<GeneralInfo> generalInfoProvider;

    /**
     * Each DebugModule provider type is stored in a javax.inject.Provider field, so each must
     * implement that interface for its matching dependency type.
     */
    public ConfigFactory(DebugModule.DebugComponent.AppSettingsProvider appSettingsProvider, DebugModule.DebugComponent.AppConfigurationProvider appConfigurationProvider, DebugModule.DebugComponent.MyLibraryCatalogProvider libraryCatalogProvider, DebugModule.DebugComponent.DeviceManagerProvider deviceManagerProvider, DebugModule.DebugComponent.GeneralInfoProvider generalInfoProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.libraryCatalogProvider = libraryCatalogProvider;
        this.deviceManagerProvider = deviceManagerProvider;
        this.generalInfoProvider = generalInfoProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved in constructor-argument order before BaseAction is built.
        AppSettings settings = appSettingsProvider.get();
        AppConfiguration configuration = appConfigurationProvider.get();
        MyLibraryCatalog catalog = libraryCatalogProvider.get();
        DeviceManager deviceManager = deviceManagerProvider.get();
        GeneralInfo generalInfo = generalInfoProvider.get();
        BaseAction baseAction = new BaseAction(settings, configuration, catalog, deviceManager, generalInfo);
        return baseAction;
    }
}
