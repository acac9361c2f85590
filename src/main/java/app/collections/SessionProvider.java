/*
 * Dagger factory that, on every get call, resolves a StringResolver from the stored provider and
 * wraps it in a new CollectionsViewModel; nothing is cached, so each call yields a distinct view
 * model.
 */
package app.collections;

import app.account.StringResolver;

/**
 * Creates a {@link CollectionsViewModel} from the injected {@link StringResolver}.
 */
public final class SessionProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<StringResolver> stringResolverProvider;

    public SessionProvider(javax.inject.Provider<StringResolver> stringResolverProvider) {
        this.stringResolverProvider = stringResolverProvider;
    }

    @Override
    public final Object get() {
        StringResolver resolver = stringResolverProvider.get();
        CollectionsViewModel viewModel = new CollectionsViewModel(resolver);
        return viewModel;
    }
}
