package publications.hub;

import app.account.StringResolver;
import app.bundles.BundleCatalog;
import app.config.AppConfiguration;
import app.settings.notifications.NotificationPermissionChecker;
import com.evsanor.pressreader.android.core.ServiceManager;
import nu.d_2;
import tv.a_2;

/**
 * Each get() fetches all five sources and returns a new PublicationViewModel.
 */
public final class PublicationViewModelFactory implements d_2 {

    public final a_2<BundleCatalog> bundleCatalog;
    public final a_2<StringResolver> stringResolver;
    public final a_2<AppConfiguration> appConfiguration;
    public final a_2<NotificationPermissionChecker> notificationPermissionChecker;
    public final a_2<ServiceManager> serviceManager;

    public PublicationViewModelFactory(
        a_2<BundleCatalog> bundleCatalogProvider,
        a_2<StringResolver> stringResolverProvider,
        a_2<AppConfiguration> appConfigurationProvider,
        a_2<NotificationPermissionChecker> notificationPermissionProvider,
        a_2<ServiceManager> serviceManagerProvider) {
        this.bundleCatalog = bundleCatalogProvider;
        this.stringResolver = stringResolverProvider;
        this.appConfiguration = appConfigurationProvider;
        this.notificationPermissionChecker = notificationPermissionProvider;
        this.serviceManager = serviceManagerProvider;
    }

    @Override
    public Object get() {
        // Fetch order follows the argument order, bundle catalog first and service manager last;
        // it must match the PublicationViewModel parameters.
        return new PublicationViewModel(bundleCatalog.get(), stringResolver.get(),
            appConfiguration.get(), notificationPermissionChecker.get(),
            serviceManager.get());
    }
}
