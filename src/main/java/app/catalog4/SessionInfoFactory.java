/*
 * Dagger factory that holds the six providers a PublicationsViewModel is built from. The
 * constructor only stores them and calls none, so a missing or failing dependency shows up when
 * get() runs rather than during wiring. Several parameters arrive as raw Provider or as concrete
 * provider types and are stored into typed fields with no runtime check of the element type.
 */
package app.catalog4;

import app.account.StringResolver;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.di2.AppComponents;
import app.settings.notifications.NotificationPermissionChecker;
import app.settings.notifications.NotificationPermissionProvider;
import com.evsanor.pressreader.android.core.ServiceManager;
import library.LibraryRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() call fetches all six sources once and constructs a new PublicationsViewModel.
 */
public final class SessionInfoFactory implements Factory {

    public final Provider<StringResolver> stringResolverProvider;
    public final Provider<NotificationPermissionChecker> notificationPermissionCheckerProvider;
    public final Provider<AppSettings> appSettingsProvider;
    public final Provider<AppConfiguration> appConfigurationProvider;
    public final Provider<LibraryRepository> libraryRepositoryProvider;
    public final Provider<ServiceManager> serviceManagerProvider;

    public SessionInfoFactory(
        Provider stringResolverProvider,
        NotificationPermissionProvider notificationPermissionProvider,
        Provider appSettingsProvider,
        Provider appConfigurationProvider,
        AppComponents.AppComponentImpl.ThemeProvider themeProvider,
        Provider serviceManagerProvider) {
        this.stringResolverProvider = stringResolverProvider;
        // The cast to raw Provider is checked when the factory is constructed; the
        // NotificationPermissionChecker type argument is not, so a wrong element type would only
        // fail where get()'s result is used.
        this.notificationPermissionCheckerProvider =
            (Provider<NotificationPermissionChecker>) (Provider) notificationPermissionProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        // The LibraryRepository source is the fifth constructor argument, themeProvider.
        this.libraryRepositoryProvider = themeProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public Object get() {
        // Java evaluates arguments left to right, so sources are fetched in this order, which must
        // match PublicationsViewModel's parameter order. If one get() throws, none is built.
        return new PublicationsViewModel(stringResolverProvider.get(), notificationPermissionCheckerProvider.get(),
            appSettingsProvider.get(),
            appConfigurationProvider.get(), libraryRepositoryProvider.get(), serviceManagerProvider.get());
    }
}
