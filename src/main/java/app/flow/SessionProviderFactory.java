/*
 * Dagger factory that creates a fresh PurchaseSession on each get from five injected providers; it
 * holds no state beyond those providers and caches no result.
 */
package app.flow;

import app.providers.CombinedWrapper;
import sync.SyncStateProvider;
import user.account.XmlParserProvider;
import user.account.AccountInfoParser;
import user.account.RegistrationXmlParser;

public final class SessionProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<CombinedWrapper> accountProvider;
    public final javax.inject.Provider<SyncStateProvider> storageProvider;
    public final javax.inject.Provider<AccountInfoParser> userProvider;
    public final javax.inject.Provider<RegistrationXmlParser> networkProvider;
    public final javax.inject.Provider<XmlParserProvider> preferenceProvider;

    public SessionProviderFactory(javax.inject.Provider<CombinedWrapper> accountProvider, javax.inject.Provider<SyncStateProvider> storageProvider, javax.inject.Provider<AccountInfoParser> userProvider, javax.inject.Provider<RegistrationXmlParser> networkProvider, javax.inject.Provider<XmlParserProvider> preferenceProvider) {
        this.accountProvider = accountProvider;
        this.storageProvider = storageProvider;
        this.userProvider = userProvider;
        this.networkProvider = networkProvider;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public final Object get() {
        // Each get calls every provider once, in the order CombinedWrapper, SyncStateProvider,
        // AccountInfoParser, RegistrationXmlParser, XmlParserProvider, which matches the
        // PurchaseSession argument order.
        return new PurchaseSession(accountProvider.get(), storageProvider.get(), userProvider.get(), networkProvider.get(), preferenceProvider.get());
    }
}
