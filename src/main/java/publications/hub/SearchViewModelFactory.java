package publications.hub;

import app.account.StringResolver;
import app.config.AppConfiguration;
import app.search2.PublicationsSearchViewModel;
import catalog4.NewspaperCatalog;
import nu.d_2;
import tv.a_2;

/**
 * This file imports no SearchViewModel, so the one built here is publications.hub.SearchViewModel,
 * not app.search2.SearchViewModel used by neighbouring factories.
 */
public final class SearchViewModelFactory implements d_2 {

    public final a_2<PublicationsSearchViewModel> publicationsSearchViewModel;
    public final a_2<NewspaperCatalog> newspaperCatalogProvider;
    public final a_2<AppConfiguration> appConfiguration;
    public final a_2<StringResolver> stringResolver;

    public SearchViewModelFactory(
        a_2<PublicationsSearchViewModel> publicationsSearchViewModelProvider,
        a_2<NewspaperCatalog> newspaperCatalogProvider,
        a_2<AppConfiguration> appConfigurationProvider,
        a_2<StringResolver> stringResolverProvider) {
        this.publicationsSearchViewModel = publicationsSearchViewModelProvider;
        this.newspaperCatalogProvider = newspaperCatalogProvider;
        this.appConfiguration = appConfigurationProvider;
        this.stringResolver = stringResolverProvider;
    }

    @Override
    public Object get() {
        // Arguments are fetched left to right and must match the SearchViewModel parameter order.
        return new SearchViewModel(
            publicationsSearchViewModel.get(),
            newspaperCatalogProvider.get(), appConfiguration.get(),
            stringResolver.get());
    }
}
