package publications.hub;

import app.account.StringResolver;
import app.search2.SearchViewModel;
import nu.d_2;
import tv.a_2;

/**
 * Each get() pairs a freshly fetched StringResolver with app.search2.SearchViewModel in a new
 * SearchViewModel2.
 */
public final class SearchViewModel2Factory implements d_2 {

    public final a_2<StringResolver> stringResolver;
    public final a_2<SearchViewModel> searchViewModel;

    public SearchViewModel2Factory(
        a_2<StringResolver> stringResolverProvider,
        a_2<SearchViewModel> searchViewModelProvider) {
        this.stringResolver = stringResolverProvider;
        this.searchViewModel = searchViewModelProvider;
    }

    @Override
    public Object get() {
        return new SearchViewModel2(stringResolver.get(),
            searchViewModel.get());
    }
}
