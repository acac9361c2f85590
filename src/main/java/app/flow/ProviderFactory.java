package app.flow;

import app.config.AppConfiguration;
import purchase.PurchaseStore;
import repository.IssueRepository;
import subscription.SubscriptionSettings;
import app.catalog3.TrialEligibilityLoader;

public final class ProviderFactory implements nu.d_2 {
    public final tv.a_2<SubscriptionSettings> settingsProvider;
    public final tv.a_2<IssueRepository> repositoryProvider;
    public final tv.a_2<TrialEligibilityLoader> configProvider;
    public final tv.a_2<PurchaseStore> storeProvider;
    public final tv.a_2<AppConfiguration> analyticsProvider;

    public ProviderFactory(tv.a_2<SubscriptionSettings> settingsProvider, tv.a_2<IssueRepository> repositoryProvider, tv.a_2<TrialEligibilityLoader> configProvider, tv.a_2<PurchaseStore> storeProvider, tv.a_2<AppConfiguration> analyticsProvider) {
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Each call takes one value from every provider and builds a new IssueInfo. The argument order
     * must match IssueInfo's constructor, and the field names do not say which type each one
     * yields.
     */
    @Override
    public final Object get() {
        return new IssueInfo(settingsProvider.get(), repositoryProvider.get(), configProvider.get(), storeProvider.get(), analyticsProvider.get());
    }
}
