package app.flow;

import purchase.PurchaseNetwork;
import purchase.PurchasePreferences;
import purchase.PurchaseUserInfo;
import repository.IssueStorage;
import subscription.SubscriptionAccount;

public final class SessionProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<SubscriptionAccount> accountProvider;
    public final javax.inject.Provider<IssueStorage> storageProvider;
    public final javax.inject.Provider<PurchaseUserInfo> userProvider;
    public final javax.inject.Provider<PurchaseNetwork> networkProvider;
    public final javax.inject.Provider<PurchasePreferences> preferenceProvider;

    public SessionProviderFactory(javax.inject.Provider<SubscriptionAccount> accountProvider, javax.inject.Provider<IssueStorage> storageProvider, javax.inject.Provider<PurchaseUserInfo> userProvider, javax.inject.Provider<PurchaseNetwork> networkProvider, javax.inject.Provider<PurchasePreferences> preferenceProvider) {
        this.accountProvider = accountProvider;
        this.storageProvider = storageProvider;
        this.userProvider = userProvider;
        this.networkProvider = networkProvider;
        this.preferenceProvider = preferenceProvider;
    }

    /**
     * Each call takes one value from every provider and builds a new PurchaseSession. The argument
     * order must match PurchaseSession's constructor. Whether values are shared between sessions
     * depends on the providers.
     */
    @Override
    public final Object get() {
        return new PurchaseSession(accountProvider.get(), storageProvider.get(), userProvider.get(), networkProvider.get(), preferenceProvider.get());
    }
}
