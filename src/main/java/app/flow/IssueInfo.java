package app.flow;

import app.config.AppConfiguration;
import app.providers.SecondaryWrapper;
import sync.SyncProvider;
import user.account.AccountStateProvider;

/**
 * The purchase flow's state for one graph (ProviderFactory builds it): the subscription settings,
 * the issue sync, the trial eligibility, the account state and the app's configuration. It is the
 * graph's subscription repository (PremiumCoordinator's): the subscription state of each service.
 */
public final class IssueInfo extends app.books.catalog.ServiceStateTracker {
    public final SecondaryWrapper settings;
    public final SyncProvider repository;
    public final Object trialEligibility;
    public final AccountStateProvider store;
    public final AppConfiguration configuration;

    public IssueInfo(SecondaryWrapper settings, SyncProvider repository, Object trialEligibility, AccountStateProvider store, AppConfiguration configuration) {
        super(app.di3.AppContext.getInstance().getContext(), app.di3.AppContext.getInstance().getServiceManager());
        this.settings = settings;
        this.repository = repository;
        this.trialEligibility = trialEligibility;
        this.store = store;
        this.configuration = configuration;
    }
}
