/*
 * Dagger factory that, on each get(), fetches a StringResolver and an app.search2.SearchViewModel
 * and passes them, in that order, to a new SearchViewModel2.
 */
package publications.hub;


import app.account.StringResolver;
import app.search2.SearchViewModel;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SearchViewModel2Factory implements Factory {

    public final Provider<StringResolver> stringResolver;
    public final Provider<SearchViewModel> searchViewModel;

    public SearchViewModel2Factory(
        Provider<StringResolver> stringResolverProvider,
        Provider<SearchViewModel> searchViewModelProvider) {
        this.stringResolver = stringResolverProvider;
        this.searchViewModel = searchViewModelProvider;
    }

    @Override
    public Object get() {
        // The search view model is requested from its provider on every call; this factory keeps
        // no cached copy.
        return new SearchViewModel2(stringResolver.get(),
            searchViewModel.get());
    }
}
