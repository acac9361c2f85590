/*
 * Builds a BundlesViewModel from nine injected providers. The constructor only stores the
 * providers, and each get() call reads one value from every provider and passes them straight into
 * the view model's constructor. The factory keeps no other state and caches nothing, so whether
 * two view models share a dependency depends only on what each provider returns.
 */
package app.purchase;

import data.ResourcesManager;
import analytics.CompositeAnalyticsTracker;
import app.bundles.BundleCatalog;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.billing2.PremiumCoordinator;
import app.billing.AccountRepository;

import dagger.internal.Factory;

import app.providers.InAppDataSource;

import app.flow.IssueRepository;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    public final Provider<BundleCatalog> bundleCatalogProvider;

    public final Provider<ResourcesManager> stringResolverProvider;

    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;

    public final Provider<IssueRepository> syncProvider;

    public final Provider<PremiumCoordinator> premiumCoordinatorProvider;

    public final Provider<AccountRepository> accountRepositoryProvider;

    public final Provider<AppConfiguration> appConfigurationProvider;

    public final Provider<InAppDataSource> purchaseServiceProvider;

    public final Provider<AppSettings> appSettingsProvider;

    /**
     * The parameters come in a different order from the field declarations. Every provider has a
     * distinct type, so a mismatched argument fails to compile rather than being wired into the
     * wrong field.
     */
    public ServiceFactory(Provider<BundleCatalog> bundleCatalogProvider,
                          Provider<ResourcesManager> stringResolverProvider,
                          Provider<IssueRepository> syncProvider,
                          Provider<AccountRepository> accountRepositoryProvider,
                          Provider<AppConfiguration> appConfigurationProvider,
                          Provider<InAppDataSource> purchaseServiceProvider,
                          Provider<AppSettings> appSettingsProvider,
                          Provider<PremiumCoordinator> premiumCoordinatorProvider,
                          Provider<CompositeAnalyticsTracker> analyticsTrackerProvider) {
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
        // Every call asks each provider again instead of reusing values from an earlier call. The
        // reads follow the argument order of the BundlesViewModel constructor below, not the field
        // order.
        BundleCatalog bundleCatalog = bundleCatalogProvider.get();
        ResourcesManager stringResolver = stringResolverProvider.get();
        IssueRepository syncService = syncProvider.get();
        AccountRepository accountRepository = accountRepositoryProvider.get();
        AppConfiguration appConfiguration = appConfigurationProvider.get();
        InAppDataSource purchaseService = purchaseServiceProvider.get();
        AppSettings appSettings = appSettingsProvider.get();
        PremiumCoordinator premiumCoordinator = premiumCoordinatorProvider.get();
        CompositeAnalyticsTracker compositeAnalyticsTracker = analyticsTrackerProvider.get();
        // Arguments follow the constructor's parameter order, with premium coordinator second to
        // last and the analytics tracker last. Reordering them here must match BundlesViewModel's
        // own signature.
        return new BundlesViewModel(bundleCatalog, stringResolver, syncService, accountRepository, appConfiguration, purchaseService, appSettings, premiumCoordinator, compositeAnalyticsTracker);
    }
}
