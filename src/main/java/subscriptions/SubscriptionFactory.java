package subscriptions;

import app.account.StringResolver;
import app.subscriptions.SubscriptionViewModel;
import data.ResourcesManager;

/**
 * Builds a new SubscriptionViewModel on every get(); its strings are resolved in the context of
 * the component's ResourcesManager.
 */
public final class SubscriptionFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ResourcesManager> resourcesProvider;

    public SubscriptionFactory(javax.inject.Provider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public final Object get() {
        return new SubscriptionViewModel(new StringResolver(resourcesProvider.get().context));
    }
}
