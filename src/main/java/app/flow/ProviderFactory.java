/*
 * Dagger factory that builds a new IssueInfo on every get from five injected providers. Nothing is
 * cached, so each call asks every provider again, and any scoping depends on those providers.
 */
package app.flow;

import app.config.AppConfiguration;
import user.account.AccountStateProvider;
import sync.SyncProvider;
import app.providers.SecondaryWrapper;
import app.catalog3.TrialEligibilityLoader;

public final class ProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<SecondaryWrapper> settingsProvider;
    public final javax.inject.Provider<SyncProvider> repositoryProvider;
    public final javax.inject.Provider<TrialEligibilityLoader> configProvider;
    public final javax.inject.Provider<AccountStateProvider> storeProvider;
    public final javax.inject.Provider<AppConfiguration> analyticsProvider;

    public ProviderFactory(javax.inject.Provider<SecondaryWrapper> settingsProvider, javax.inject.Provider<SyncProvider> repositoryProvider, javax.inject.Provider<TrialEligibilityLoader> configProvider, javax.inject.Provider<AccountStateProvider> storeProvider, javax.inject.Provider<AppConfiguration> analyticsProvider) {
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        // Values are requested in constructor order, from SecondaryWrapper first to
        // AppConfiguration last, and passed to IssueInfo in those same positions.
        return new IssueInfo(settingsProvider.get(), repositoryProvider.get(), configProvider.get(), storeProvider.get(), analyticsProvider.get());
    }
}
