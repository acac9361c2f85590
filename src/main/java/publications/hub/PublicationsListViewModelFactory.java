package publications.hub;

import app.account.StringResolver;
import app.config.AppConfiguration;
import app.hotspot.HotSpotDataSource;
import app.search2.SearchViewModel;
import catalog4.NewspaperCatalog;
import featured.FeaturedContentRepository;
import nu.d_2;
import tv.a_2;

/**
 * searchViewModel holds app.search2.SearchViewModel, as imported, not the class of that name in
 * this package.
 */
public final class PublicationsListViewModelFactory implements d_2 {

    public final a_2<NewspaperCatalog> newspaperCatalog;
    public final a_2<StringResolver> stringResolver;
    public final a_2<HotSpotDataSource> hotSpotDataSource;
    public final a_2<SearchViewModel> searchViewModel;
    public final a_2<FeaturedContentRepository> featuredContentRepository;
    public final a_2<AppConfiguration> appConfiguration;

    public PublicationsListViewModelFactory(
        a_2<NewspaperCatalog> newspaperCatalogProvider,
        a_2<StringResolver> stringResolverProvider,
        a_2<HotSpotDataSource> hotSpotDataSourceProvider,
        a_2<SearchViewModel> searchViewModelProvider,
        a_2<FeaturedContentRepository> featuredContentRepositoryProvider,
        a_2<AppConfiguration> appConfigurationProvider) {
        this.newspaperCatalog = newspaperCatalogProvider;
        this.stringResolver = stringResolverProvider;
        this.hotSpotDataSource = hotSpotDataSourceProvider;
        this.searchViewModel = searchViewModelProvider;
        this.featuredContentRepository = featuredContentRepositoryProvider;
        this.appConfiguration = appConfigurationProvider;
    }

    @Override
    public Object get() {
        // Each call fetches all six sources in argument order and returns a new
        // PublicationsListViewModel. The order must match the constructor's parameters.
        return new PublicationsListViewModel(newspaperCatalog.get(),
            stringResolver.get(), hotSpotDataSource.get(),
            searchViewModel.get(), featuredContentRepository.get(),
            appConfiguration.get());
    }
}
