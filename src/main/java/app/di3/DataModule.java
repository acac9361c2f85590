package app.di3;

import app.search2.PublicationsSearchViewModel;
import app.search2.PublicationsSearchViewModel2;
import app.search2.SearchViewModel;

import featured.FeaturedContentRepository;

/**
 * The data module of DaggerAppComponent: the publication search's history, suggestions and
 * interactor. Its DataModule_Provide*Factory classes call these methods.
 */
public final class DataModule {

    public PublicationsSearchViewModel2 provideSearchHistory() {
        return new PublicationsSearchViewModel2();
    }

    /** The suggestions read the search history and the local publications of the catalog. */
    public PublicationsSearchViewModel provideSearchSuggestions(PublicationsSearchViewModel2 searchHistory, FeaturedContentRepository featuredContentRepository) {
        return new PublicationsSearchViewModel(searchHistory, provideSearchInteractor(featuredContentRepository));
    }

    /** A search over the catalog with SearchViewModel's default options. */
    public SearchViewModel provideSearchInteractor(FeaturedContentRepository featuredContentRepository) {
        return new SearchViewModel(false, true, true, true, false, true, featuredContentRepository);
    }
}
