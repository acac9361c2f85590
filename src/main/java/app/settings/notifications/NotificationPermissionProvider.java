/*
 * Dagger factory for NotificationPermissionChecker, holding one provider per constructor argument
 * and asking each of them afresh on every call.
 */
package app.settings.notifications;

import app.config.AppConfiguration;
import app.config.AppSettings;
import permissions.PermissionHelperWrapper;

/**
 * Builds a new NotificationPermissionChecker on every get().
 */
public final class NotificationPermissionProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<AppSettings> appSettingsProvider;
    public final javax.inject.Provider<PermissionHelperWrapper> permissionHelperProvider;
    public final javax.inject.Provider<AppConfiguration> appConfigurationProvider;

    /**
     * The providers are taken untyped and kept under typed fields, so each must yield the type its
     * field names.
     */
    public NotificationPermissionProvider(javax.inject.Provider appSettingsProvider, javax.inject.Provider permissionHelperProvider,
            javax.inject.Provider appConfigurationProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.permissionHelperProvider = permissionHelperProvider;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public final Object get() {
        // Arguments go in the checker's constructor order: settings, permission helper,
        // configuration.
        return new NotificationPermissionChecker(appSettingsProvider.get(), permissionHelperProvider.get(),
                appConfigurationProvider.get());
    }
}
