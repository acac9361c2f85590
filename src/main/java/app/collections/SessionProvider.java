package app.collections;

import app.account.StringResolver;

/**
 * Creates a {@link CollectionsViewModel} from the injected {@link StringResolver}.
 */
public final class SessionProvider implements nu.d_2 {
    public final tv.a_2<StringResolver> stringResolverProvider;

    public SessionProvider(tv.a_2<StringResolver> stringResolverProvider) {
        this.stringResolverProvider = stringResolverProvider;
    }

    @Override
    public final Object get() {
        StringResolver resolver = stringResolverProvider.get();
        CollectionsViewModel viewModel = new CollectionsViewModel(resolver);
        return viewModel;
    }
}
