/*
 * Dagger factory that, on each get(), reads a BundleCatalog, StringResolver, AppConfiguration,
 * NotificationPermissionChecker and ServiceManager from their providers and builds a new
 * PublicationViewModel from them in that order.
 */
package publications.hub;

import app.account.StringResolver;
import app.bundles.BundleCatalog;
import app.config.AppConfiguration;
import app.settings.notifications.NotificationPermissionChecker;
import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PublicationViewModelFactory implements Factory {

    public final Provider<BundleCatalog> bundleCatalog;
    public final Provider<StringResolver> stringResolver;
    public final Provider<AppConfiguration> appConfiguration;
    public final Provider<NotificationPermissionChecker> notificationPermissionChecker;
    public final Provider<ServiceManager> serviceManager;

    public PublicationViewModelFactory(
        Provider<BundleCatalog> bundleCatalogProvider,
        Provider<StringResolver> stringResolverProvider,
        Provider<AppConfiguration> appConfigurationProvider,
        Provider<NotificationPermissionChecker> notificationPermissionProvider,
        Provider<ServiceManager> serviceManagerProvider) {
        this.bundleCatalog = bundleCatalogProvider;
        this.stringResolver = stringResolverProvider;
        this.appConfiguration = appConfigurationProvider;
        // The parameter named notificationPermissionProvider fills the
        // notificationPermissionChecker field; its Provider<NotificationPermissionChecker> type
        // keeps this mapping compile-checked.
        this.notificationPermissionChecker = notificationPermissionProvider;
        this.serviceManager = serviceManagerProvider;
    }

    @Override
    public Object get() {
        // Argument order mirrors field order; a provider that throws stops construction before any
        // view model exists.
        return new PublicationViewModel(bundleCatalog.get(), stringResolver.get(),
            appConfiguration.get(), notificationPermissionChecker.get(),
            serviceManager.get());
    }
}
