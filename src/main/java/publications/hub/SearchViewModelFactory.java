/*
 * Dagger factory that creates a new view model on each get() from four provider values, the first
 * of which is itself a view model, PublicationsSearchViewModel.
 */
package publications.hub;

import search.SearchViewModel;

import app.account.StringResolver;
import app.config.AppConfiguration;
import app.search2.PublicationsSearchViewModel;
import catalog4.NewspaperCatalog;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The one built here is search.SearchViewModel, not app.search2.SearchViewModel used by
 * neighbouring factories.
 */
public final class SearchViewModelFactory implements Factory {

    public final Provider<PublicationsSearchViewModel> publicationsSearchViewModel;
    /**
     * Unlike the other fields, this one carries a Provider suffix, so
     * newspaperCatalogProvider.get() below yields the NewspaperCatalog itself.
     */
    public final Provider<NewspaperCatalog> newspaperCatalogProvider;
    public final Provider<AppConfiguration> appConfiguration;
    public final Provider<StringResolver> stringResolver;

    public SearchViewModelFactory(
        Provider<PublicationsSearchViewModel> publicationsSearchViewModelProvider,
        Provider<NewspaperCatalog> newspaperCatalogProvider,
        Provider<AppConfiguration> appConfigurationProvider,
        Provider<StringResolver> stringResolverProvider) {
        this.publicationsSearchViewModel = publicationsSearchViewModelProvider;
        this.newspaperCatalogProvider = newspaperCatalogProvider;
        this.appConfiguration = appConfigurationProvider;
        this.stringResolver = stringResolverProvider;
    }

    @Override
    public Object get() {
        // Arguments follow field order: search view model, catalog, configuration, strings; each
        // get() calls every provider once.
        return new SearchViewModel(
            publicationsSearchViewModel.get(),
            newspaperCatalogProvider.get(), appConfiguration.get(),
            stringResolver.get());
    }
}
