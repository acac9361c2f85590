/*
 * A Dagger factory for the onboarding picker's view model. Each get() reads both providers and
 * returns a new PublicationsViewModel; nothing is cached between calls.
 */
package app.publications.viewmodel;

import app.account.StringResolver;
import featured.FeaturedContentRepository;

/**
 * Creates a {@link PublicationsViewModel} (the onboarding picker's) from the injected
 * {@link FeaturedContentRepository} and {@link StringResolver}.
 */
public final class PublicationsViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<FeaturedContentRepository> featuredContentProvider;
    public final javax.inject.Provider<StringResolver> stringResolverProvider;

    public PublicationsViewModelFactory(javax.inject.Provider<FeaturedContentRepository> featuredContentProvider,
                                        javax.inject.Provider<StringResolver> stringResolverProvider) {
        this.featuredContentProvider = featuredContentProvider;
        this.stringResolverProvider = stringResolverProvider;
    }

    @Override
    public final Object get() {
        // The view model takes the string resolver first and the repository second, which is the
        // reverse of this factory's constructor order.
        return new PublicationsViewModel(stringResolverProvider.get(), featuredContentProvider.get());
    }
}
