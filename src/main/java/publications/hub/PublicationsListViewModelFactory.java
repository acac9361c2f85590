/*
 * Dagger factory building a new PublicationsListViewModel on each get() from six provider values:
 * catalog, strings, hotspot data, a search view model, featured content and configuration.
 */
package publications.hub;

import app.account.StringResolver;
import app.config.AppConfiguration;
import app.hotspot.HotSpotDataSource;
import app.search2.SearchViewModel;
import catalog4.NewspaperCatalog;
import featured.FeaturedContentRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PublicationsListViewModelFactory implements Factory {

    public final Provider<NewspaperCatalog> newspaperCatalog;
    public final Provider<StringResolver> stringResolver;
    public final Provider<HotSpotDataSource> hotSpotDataSource;
    /**
     * This dependency is itself a view model, app.search2.SearchViewModel, drawn from its provider
     * on each get(); whether list view models share one depends on that provider's binding.
     */
    public final Provider<SearchViewModel> searchViewModel;
    public final Provider<FeaturedContentRepository> featuredContentRepository;
    public final Provider<AppConfiguration> appConfiguration;

    public PublicationsListViewModelFactory(
        Provider<NewspaperCatalog> newspaperCatalogProvider,
        Provider<StringResolver> stringResolverProvider,
        Provider<HotSpotDataSource> hotSpotDataSourceProvider,
        Provider<SearchViewModel> searchViewModelProvider,
        Provider<FeaturedContentRepository> featuredContentRepositoryProvider,
        Provider<AppConfiguration> appConfigurationProvider) {
        this.newspaperCatalog = newspaperCatalogProvider;
        this.stringResolver = stringResolverProvider;
        this.hotSpotDataSource = hotSpotDataSourceProvider;
        this.searchViewModel = searchViewModelProvider;
        this.featuredContentRepository = featuredContentRepositoryProvider;
        this.appConfiguration = appConfigurationProvider;
    }

    @Override
    public Object get() {
        // Arguments are fetched left to right in field order, newspaperCatalog first and
        // appConfiguration sixth; if any provider throws, no view model is returned.
        return new PublicationsListViewModel(newspaperCatalog.get(),
            stringResolver.get(), hotSpotDataSource.get(),
            searchViewModel.get(), featuredContentRepository.get(),
            appConfiguration.get());
    }
}
