package app.flow;

import purchase.PurchaseNetwork;
import purchase.PurchasePreferences;
import purchase.PurchaseUserInfo;
import repository.IssueStorage;
import subscription.SubscriptionAccount;

public final class SessionProviderFactory implements nu.d_2 {
    public final tv.a_2<SubscriptionAccount> accountProvider;
    public final tv.a_2<IssueStorage> storageProvider;
    public final tv.a_2<PurchaseUserInfo> userProvider;
    public final tv.a_2<PurchaseNetwork> networkProvider;
    public final tv.a_2<PurchasePreferences> preferenceProvider;

    public SessionProviderFactory(tv.a_2<SubscriptionAccount> accountProvider, tv.a_2<IssueStorage> storageProvider, tv.a_2<PurchaseUserInfo> userProvider, tv.a_2<PurchaseNetwork> networkProvider, tv.a_2<PurchasePreferences> preferenceProvider) {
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
