/*
 * Builds PaymentViewModel instances for dependency injection. The eight providers are stored when
 * the factory is made and asked only when get() runs, so each view model gets whatever its
 * providers hand out at that moment.
 */
package app.billing2;

import analytics.CompositeAnalyticsTracker;
import app.billing.AccountRepository;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.flow.IssueRepository;
import app.providers.InAppDataSource;

import dagger.internal.Factory;

import data.ResourcesManager;

import javax.inject.Provider;

/**
 * Every get() asks all eight providers again and builds a new PaymentViewModel from the results,
 * passed in the constructor's order.
 */
public final class PaymentViewModelFactory implements Factory {
    public final Provider<IssueRepository> issueRepositoryProvider;

    /**
     * Supplies billingService, the AccountRepository through which the view model opens the
     * store's purchase sheet.
     */
    public final Provider<AccountRepository> billingServiceProvider;

    /**
     * Supplies the configuration whose billing flag decides whether startIapPurchase buys anything
     * at all.
     */
    public final Provider<AppConfiguration> appConfigurationProvider;

    /**
     * Supplies inAppService, which loads a product's store details when the product has none yet.
     */
    public final Provider<InAppDataSource> inAppServiceProvider;

    public final Provider<ResourcesManager> resourcesManagerProvider;

    public final Provider<AppSettings> userSettingsProvider;

    public final Provider<PremiumCoordinator> premiumCoordinatorProvider;

    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;

    /**
     * Only stores the providers and asks none of them, so making the factory creates no
     * dependency. A failing provider fails only when get() runs.
     */
    public PaymentViewModelFactory(Provider<IssueRepository> issueRepositoryProvider,
                                   Provider<AccountRepository> billingServiceProvider,
                                   Provider<AppConfiguration> appConfigurationProvider,
                                   Provider<InAppDataSource> inAppServiceProvider,
                                   Provider<ResourcesManager> resourcesManagerProvider,
                                   Provider<AppSettings> userSettingsProvider,
                                   Provider<PremiumCoordinator> premiumCoordinatorProvider,
                                   Provider<CompositeAnalyticsTracker> analyticsTrackerProvider) {
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.inAppServiceProvider = inAppServiceProvider;
        this.resourcesManagerProvider = resourcesManagerProvider;
        this.userSettingsProvider = userSettingsProvider;
        this.premiumCoordinatorProvider = premiumCoordinatorProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    /**
     * Factory is used raw here, so get() returns Object and the caller must cast it to
     * PaymentViewModel. Each call returns a new view model; how each provider is scoped decides
     * whether view models share a dependency.
     */
    @Override
    public final Object get() {
        return new PaymentViewModel(issueRepositoryProvider.get(), billingServiceProvider.get(),
                appConfigurationProvider.get(), inAppServiceProvider.get(), resourcesManagerProvider.get(),
                userSettingsProvider.get(), premiumCoordinatorProvider.get(), analyticsTrackerProvider.get());
    }
}
