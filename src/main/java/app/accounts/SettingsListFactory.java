/*
 * Dagger factory that builds a new AccountsController on each get() call. It takes one dependency
 * from each of five providers and passes them to the controller's constructor in that order.
 */
package app.accounts;

import analytics.CompositeAnalyticsTracker;

import app.account.ServiceReachability;

import app.auth.AuthPresenter;

import app.books.catalog.UiProviderManager;

import app.catalog3.TrialEligibilityLoader;

import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsController;

import app.factory.ServiceManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsListFactory implements Factory {
    /**
     * Each provider field matches a constructor argument by its generic type, not by its name;
     * this one yields the ServiceReachability.
     */
    public final Provider<ServiceReachability> settingsProvider;
    public final Provider<TrialEligibilityLoader> userProvider;
    public final Provider<CompositeAnalyticsTracker> regionProvider;
    public final Provider<AuthPresenter> subscriptionProvider;
    public final Provider<UiProviderManager> profileProvider;

    public SettingsListFactory(Factory settingsProvider,
            ServiceManagerFactory userProvider,
            Provider regionProvider, Provider subscriptionProvider, Provider profileProvider) {
        this.settingsProvider = settingsProvider;
        this.userProvider = userProvider;
        this.regionProvider = regionProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.profileProvider = profileProvider;
    }

    @Override
    public final Object get() {
        // Every call reads all five providers afresh and returns a new controller, so no instance
        // is cached here.
        ServiceReachability reachability = settingsProvider.get();
        TrialEligibilityLoader eligibilityLoader = userProvider.get();
        CompositeAnalyticsTracker tracker = regionProvider.get();
        AuthPresenter authPresenter = subscriptionProvider.get();
        UiProviderManager uiProviderManager = profileProvider.get();
        return new AccountsController(reachability, eligibilityLoader, tracker, authPresenter, uiProviderManager);
    }
}
