package app.catalog4;

import app.account.StringResolver;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.di2.AppComponents;
import app.settings.notifications.NotificationPermissionChecker;
import app.settings.notifications.NotificationPermissionProvider;
import com.evsanor.pressreader.android.core.ServiceManager;
import library.LibraryRepository;
import nu.d_2;
import tv.a_2;

/**
 * Each get() call fetches all six sources once and constructs a new SessionInfo.
 */
public final class SessionInfoFactory implements d_2 {

    public final a_2<StringResolver> stringResolverProvider;
    public final a_2<NotificationPermissionChecker> notificationPermissionCheckerProvider;
    public final a_2<AppSettings> appSettingsProvider;
    public final a_2<AppConfiguration> appConfigurationProvider;
    public final a_2<LibraryRepository> libraryRepositoryProvider;
    public final a_2<ServiceManager> serviceManagerProvider;

    public SessionInfoFactory(
        a_2 stringResolverProvider,
        NotificationPermissionProvider notificationPermissionProvider,
        a_2 appSettingsProvider,
        a_2 appConfigurationProvider,
        AppComponents.ComponentImpl.ThemeProvider themeProvider,
        a_2 serviceManagerProvider) {
        this.stringResolverProvider = stringResolverProvider;
        this.notificationPermissionCheckerProvider =
            (a_2<NotificationPermissionChecker>) (a_2) notificationPermissionProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.libraryRepositoryProvider = themeProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public Object get() {
        // Java evaluates arguments left to right, so sources are fetched in this order, which must
        // match SessionInfo's parameter order. If one get() throws, no SessionInfo is built.
        return new SessionInfo(stringResolverProvider.get(), notificationPermissionCheckerProvider.get(),
            appSettingsProvider.get(),
            appConfigurationProvider.get(), libraryRepositoryProvider.get(), serviceManagerProvider.get());
    }
}
