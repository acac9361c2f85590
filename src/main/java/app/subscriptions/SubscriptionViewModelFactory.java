/*
 * Supplies SubscriptionViewModel instances to the Dagger graph.
 */
package app.subscriptions;

import app.account.StringResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SubscriptionViewModel on every get(), over the app's string resolver.
 */
public final class SubscriptionViewModelFactory implements Factory<SubscriptionViewModel> {
    public final Provider<StringResolver> stringResolverProvider;

    public SubscriptionViewModelFactory(Provider<StringResolver> stringResolverProvider) {
        this.stringResolverProvider = stringResolverProvider;
    }

    @Override
    public SubscriptionViewModel get() {
        // The resolver is fetched on each call, so a scoped binding shares one resolver among the
        // view models, while an unscoped one gives each its own.
        return new SubscriptionViewModel(stringResolverProvider.get());
    }
}
