/*
 * Builds PremiumCoordinator instances for dependency injection; PaymentViewModel takes that type
 * as its premiumCoordinator. The seven providers are held from construction and read only when
 * get() runs.
 */
package app.billing2;

import app.billing.AccountRepository;
import app.bundles.BundleCatalog;
import app.catalog3.TrialEligibilityLoader;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.books.catalog.ServiceStateTracker;
import app.flow.UserProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() asks all seven providers again and builds a new PremiumCoordinator from the
 * results, passed in the constructor's order.
 */
public final class PurchaseCoordinator implements Factory<PremiumCoordinator> {
    /**
     * This provider supplies a BundleCatalog, whatever its name says. The argument order in get()
     * alone fixes which constructor parameter each value fills.
     */
    public final Provider<BundleCatalog> bundleRepositoryProvider;

    /**
     * Supplies a ServiceStateTracker, the coordinator's second constructor argument.
     */
    public final Provider<ServiceStateTracker> subscriptionRepositoryProvider;

    /**
     * Supplies a TrialEligibilityLoader, the third argument.
     */
    public final Provider<TrialEligibilityLoader> trialEligibilityServiceProvider;

    /**
     * Supplies an AccountRepository, the same store billing type that PaymentViewModelFactory
     * passes to PaymentViewModel.
     */
    public final Provider<AccountRepository> billingServiceProvider;

    public final Provider<AppConfiguration> appConfigurationProvider;

    public final Provider<UserProfileRepository> userProfileRepositoryProvider;

    public final Provider<AppSettings> userSettingsProvider;

    /**
     * Only stores the providers; nothing is created until get().
     */
    public PurchaseCoordinator(Provider<BundleCatalog> bundleRepositoryProvider,
                               Provider<ServiceStateTracker> subscriptionRepositoryProvider,
                               Provider<TrialEligibilityLoader> trialEligibilityServiceProvider,
                               Provider<AccountRepository> billingServiceProvider,
                               Provider<AppConfiguration> appConfigurationProvider,
                               Provider<UserProfileRepository> userProfileRepositoryProvider,
                               Provider<AppSettings> userSettingsProvider) {
        this.bundleRepositoryProvider = bundleRepositoryProvider;
        this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
        this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
        this.billingServiceProvider = billingServiceProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.userProfileRepositoryProvider = userProfileRepositoryProvider;
        this.userSettingsProvider = userSettingsProvider;
    }

    /**
     * Typed as Factory<PremiumCoordinator>, so get() needs no cast. Each call builds a new
     * coordinator; each provider's scope decides whether coordinators share a dependency.
     */
    @Override
    public PremiumCoordinator get() {
        return new PremiumCoordinator(bundleRepositoryProvider.get(), subscriptionRepositoryProvider.get(),
                trialEligibilityServiceProvider.get(), billingServiceProvider.get(), appConfigurationProvider.get(),
                userProfileRepositoryProvider.get(), userSettingsProvider.get());
    }
}
