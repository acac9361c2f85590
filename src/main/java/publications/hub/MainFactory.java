/*
 * Dagger factory that stores eighteen providers and, on each get(), reads one value from each and
 * passes them all into a new PublicationsHubViewModel. Each dependency keeps the same position as
 * it moves from constructor parameter to field to get() argument. Adding or removing one therefore
 * means editing four places in step: the field list, the parameter list, the assignments and the
 * constructor call. Nothing is fetched until get() runs, so building the factory never triggers
 * any dependency.
 */
package publications.hub;

import app.account.ServiceReachability;
import app.account.StringResolver;
import app.ads.AdsRepository;
import app.billing.TrialEligibilityChecker;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.debug.FlagStore;
import app.hotspot.HotSpotDataSource;
import app.search2.ContentCardsRepository;
import app.settings.dialogs.MirovikController;
import app.settings.notifications.NotificationPermissionChecker;
import analytics.CompositeAnalyticsTracker;
import catalog4.NewspaperCatalog;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler;
import configuration.ConfigProvider;
import featured.FeaturedContentRepository;
import library.LibraryRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainFactory implements Factory {

    /**
     * Fields hold providers, not values; whether successive view models share an instance depends
     * on how each provider was bound.
     */
    public final Provider<AppConfiguration> appConfiguration;
    public final Provider<NewspaperCatalog> newspaperCatalog;
    public final Provider<StringResolver> stringResolver;
    public final Provider<ConfigProvider> configProvider;
    public final Provider<ContentCardsRepository> contentCardsRepository;
    public final Provider<DeepLinkHandler> deepLinkHandler;
    public final Provider<NotificationPermissionChecker> notificationPermissionChecker;
    public final Provider<TrialEligibilityChecker> trialEligibilityChecker;
    public final Provider<FlagStore> flagStore;
    public final Provider<HotSpotDataSource> hotSpotDataSource;
    public final Provider<AppSettings> appSettings;
    public final Provider<FeaturedContentRepository> featuredContentRepository;
    public final Provider<ServiceManager> serviceManager;
    public final Provider<ServiceReachability> serviceReachability;
    public final Provider<MirovikController> mirovikController;
    public final Provider<CompositeAnalyticsTracker> compositeAnalyticsTracker;
    public final Provider<LibraryRepository> libraryRepository;
    public final Provider<AdsRepository> adsRepository;

    /**
     * Stores the providers without calling them, so a null argument is not caught here and only
     * fails with a NullPointerException at the first get().
     */
    public MainFactory(
        Provider<AppConfiguration> appConfigurationProvider,
        Provider<NewspaperCatalog> newspaperCatalogProvider,
        Provider<StringResolver> stringResolverProvider,
        Provider<ConfigProvider> configProviderProvider,
        Provider<ContentCardsRepository> contentCardsRepositoryProvider,
        Provider<DeepLinkHandler> deepLinkHandlerProvider,
        Provider<NotificationPermissionChecker> notificationPermissionCheckerProvider,
        Provider<TrialEligibilityChecker> trialEligibilityCheckerProvider,
        Provider<FlagStore> flagStoreProvider,
        Provider<HotSpotDataSource> hotSpotDataSourceProvider,
        Provider<AppSettings> appSettingsProvider,
        Provider<FeaturedContentRepository> featuredContentRepositoryProvider,
        Provider<ServiceManager> serviceManagerProvider,
        Provider<ServiceReachability> serviceReachabilityProvider,
        Provider<MirovikController> mirovikControllerProvider,
        Provider<CompositeAnalyticsTracker> compositeAnalyticsTrackerProvider,
        Provider<LibraryRepository> libraryRepositoryProvider,
        Provider<AdsRepository> adsRepositoryProvider) {
        // Each parameter's type argument matches its field's, so a crossed assignment fails to
        // compile instead of misrouting a dependency.
        this.appConfiguration = appConfigurationProvider;
        this.newspaperCatalog = newspaperCatalogProvider;
        this.stringResolver = stringResolverProvider;
        this.configProvider = configProviderProvider;
        this.contentCardsRepository = contentCardsRepositoryProvider;
        this.deepLinkHandler = deepLinkHandlerProvider;
        this.notificationPermissionChecker = notificationPermissionCheckerProvider;
        this.trialEligibilityChecker = trialEligibilityCheckerProvider;
        this.flagStore = flagStoreProvider;
        this.hotSpotDataSource = hotSpotDataSourceProvider;
        this.appSettings = appSettingsProvider;
        this.featuredContentRepository = featuredContentRepositoryProvider;
        this.serviceManager = serviceManagerProvider;
        this.serviceReachability = serviceReachabilityProvider;
        this.mirovikController = mirovikControllerProvider;
        this.compositeAnalyticsTracker = compositeAnalyticsTrackerProvider;
        this.libraryRepository = libraryRepositoryProvider;
        this.adsRepository = adsRepositoryProvider;
    }

    /**
     * Because Factory is implemented raw, get() returns Object and callers must cast the result to
     * PublicationsHubViewModel.
     */
    @Override
    public Object get() {
        // Java evaluates the eighteen arguments left to right, appConfiguration first and
        // adsRepository last; if any provider throws, no view model is built and values already
        // fetched are dropped.
        return new PublicationsHubViewModel(appConfiguration.get(), newspaperCatalog.get(),
            stringResolver.get(), configProvider.get(),
            contentCardsRepository.get(), deepLinkHandler.get(),
            notificationPermissionChecker.get(), trialEligibilityChecker.get(),
            flagStore.get(), hotSpotDataSource.get(), appSettings.get(),
            featuredContentRepository.get(), serviceManager.get(),
            serviceReachability.get(), mirovikController.get(),
            compositeAnalyticsTracker.get(), libraryRepository.get(),
            adsRepository.get());
    }
}
