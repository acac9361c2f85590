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
import nu.d_2;
import tv.a_2;

/**
 * Fields keep the sources rather than their values, so every get() fetches all eighteen again for
 * a new PublicationsHubViewModel.
 */
public final class MainFactory implements d_2 {

    public final a_2<AppConfiguration> appConfiguration;
    public final a_2<NewspaperCatalog> newspaperCatalog;
    public final a_2<StringResolver> stringResolver;
    public final a_2<ConfigProvider> configProvider;
    public final a_2<ContentCardsRepository> contentCardsRepository;
    public final a_2<DeepLinkHandler> deepLinkHandler;
    public final a_2<NotificationPermissionChecker> notificationPermissionChecker;
    public final a_2<TrialEligibilityChecker> trialEligibilityChecker;
    public final a_2<FlagStore> flagStore;
    public final a_2<HotSpotDataSource> hotSpotDataSource;
    public final a_2<AppSettings> appSettings;
    public final a_2<FeaturedContentRepository> featuredContentRepository;
    public final a_2<ServiceManager> serviceManager;
    public final a_2<ServiceReachability> serviceReachability;
    public final a_2<MirovikController> mirovikController;
    public final a_2<CompositeAnalyticsTracker> compositeAnalyticsTracker;
    public final a_2<LibraryRepository> libraryRepository;
    public final a_2<AdsRepository> adsRepository;

    /**
     * Each parameter has a distinct element type, so two swapped arguments fail to compile rather
     * than being stored in the wrong field.
     */
    public MainFactory(
        a_2<AppConfiguration> appConfigurationProvider,
        a_2<NewspaperCatalog> newspaperCatalogProvider,
        a_2<StringResolver> stringResolverProvider,
        a_2<ConfigProvider> configProviderProvider,
        a_2<ContentCardsRepository> contentCardsRepositoryProvider,
        a_2<DeepLinkHandler> deepLinkHandlerProvider,
        a_2<NotificationPermissionChecker> notificationPermissionCheckerProvider,
        a_2<TrialEligibilityChecker> trialEligibilityCheckerProvider,
        a_2<FlagStore> flagStoreProvider,
        a_2<HotSpotDataSource> hotSpotDataSourceProvider,
        a_2<AppSettings> appSettingsProvider,
        a_2<FeaturedContentRepository> featuredContentRepositoryProvider,
        a_2<ServiceManager> serviceManagerProvider,
        a_2<ServiceReachability> serviceReachabilityProvider,
        a_2<MirovikController> mirovikControllerProvider,
        a_2<CompositeAnalyticsTracker> compositeAnalyticsTrackerProvider,
        a_2<LibraryRepository> libraryRepositoryProvider,
        a_2<AdsRepository> adsRepositoryProvider) {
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

    @Override
    public Object get() {
        // Arguments are evaluated left to right and must match the PublicationsHubViewModel
        // parameter order. A source that throws aborts construction, and any values already
        // fetched are discarded.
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
