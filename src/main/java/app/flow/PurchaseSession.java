package app.flow;

import app.providers.CombinedWrapper;
import sync.SyncStateProvider;
import user.account.AccountInfoParser;
import user.account.RegistrationXmlParser;
import user.account.XmlParserProvider;

/**
 * The purchase flow's session (SessionProviderFactory builds one per graph): the account, the sync
 * state and the parsers of the account and registration answers. It is the graph's user profile
 * repository (PremiumCoordinator's): the registration fields of the account.
 */
public final class PurchaseSession extends UserProfileRepository {
    public final CombinedWrapper account;
    public final SyncStateProvider storage;
    public final AccountInfoParser userInfo;
    public final RegistrationXmlParser network;
    public final XmlParserProvider preferences;

    public PurchaseSession(CombinedWrapper account, SyncStateProvider storage, AccountInfoParser userInfo, RegistrationXmlParser network, XmlParserProvider preferences) {
        this.account = account;
        this.storage = storage;
        this.userInfo = userInfo;
        this.network = network;
        this.preferences = preferences;
    }
}
