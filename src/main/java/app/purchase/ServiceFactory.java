package app.purchase;

import app.account.StringResolver;
import analytics.CompositeAnalyticsTracker;
import app.bundles.BundleCatalog;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.billing2.PremiumCoordinator;
import app.user.AccountRepository;

import nu.d_2;

import services.PurchaseService;

import sync.SyncService;

import tv.a_2;

/**
 * Every get() asks all nine providers again and builds a new BundlesViewModel from the results.
 */
public final class ServiceFactory implements d_2 {
    public final a_2<BundleCatalog> bundleCatalogProvider;

    public final a_2<StringResolver> stringResolverProvider;

    public final a_2<CompositeAnalyticsTracker> analyticsTrackerProvider;

    public final a_2<SyncService> syncProvider;

    public final a_2<PremiumCoordinator> premiumCoordinatorProvider;

    public final a_2<AccountRepository> accountRepositoryProvider;

    public final a_2<AppConfiguration> appConfigurationProvider;

    public final a_2<PurchaseService> purchaseServiceProvider;

    public final a_2<AppSettings> appSettingsProvider;

    /**
     * Parameter order differs from field declaration order. Callers must pass providers in this
     * order, and get() passes them on in the same positions.
     */
    public ServiceFactory(a_2<BundleCatalog> bundleCatalogProvider,
                          a_2<StringResolver> stringResolverProvider,
                          a_2<SyncService> syncProvider,
                          a_2<AccountRepository> accountRepositoryProvider,
                          a_2<AppConfiguration> appConfigurationProvider,
                          a_2<PurchaseService> purchaseServiceProvider,
                          a_2<AppSettings> appSettingsProvider,
                          a_2<PremiumCoordinator> premiumCoordinatorProvider,
                          a_2<CompositeAnalyticsTracker> analyticsTrackerProvider) {
        this.bundleCatalogProvider = bundleCatalogProvider;
        this.stringResolverProvider = stringResolverProvider;
        this.syncProvider = syncProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.purchaseServiceProvider = purchaseServiceProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.premiumCoordinatorProvider = premiumCoordinatorProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public final Object get() {
        // Providers are read one by one before construction; if any provider throws, the exception
        // propagates and no view model is built.
        BundleCatalog bundleCatalog = bundleCatalogProvider.get();
        StringResolver stringResolver = stringResolverProvider.get();
        SyncService syncService = syncProvider.get();
        AccountRepository accountRepository = accountRepositoryProvider.get();
        AppConfiguration appConfiguration = appConfigurationProvider.get();
        PurchaseService purchaseService = purchaseServiceProvider.get();
        AppSettings appSettings = appSettingsProvider.get();
        PremiumCoordinator premiumCoordinator = premiumCoordinatorProvider.get();
        CompositeAnalyticsTracker compositeAnalyticsTracker = analyticsTrackerProvider.get();
        // Argument positions must match the BundlesViewModel constructor; the premium coordinator
        // and analytics tracker come last here, unlike their field order.
        return new BundlesViewModel(bundleCatalog, stringResolver, syncService, accountRepository, appConfiguration, purchaseService, appSettings, premiumCoordinator, compositeAnalyticsTracker);
    }
}
