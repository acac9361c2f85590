/*
 * Supplies the search suggestions: each get() resolves the search history and the featured content
 * repository from their providers, then DataModule pairs them into a new
 * PublicationsSearchViewModel.
 */
package app.di3;

import app.search2.PublicationsSearchViewModel;
import app.search2.PublicationsSearchViewModel2;
import featured.FeaturedContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvideSearchSuggestionsFactory implements Factory<PublicationsSearchViewModel> {
    public final DataModule module;

    public final Provider<PublicationsSearchViewModel2> searchHistoryProvider;

    public final Provider<FeaturedContentRepository> featuredContentProvider;

    public DataModule_ProvideSearchSuggestionsFactory(DataModule module, Provider<PublicationsSearchViewModel2> searchHistoryProvider, Provider<FeaturedContentRepository> featuredContentProvider) {
        this.module = module;
        this.searchHistoryProvider = searchHistoryProvider;
        this.featuredContentProvider = featuredContentProvider;
    }

    @Override
    public PublicationsSearchViewModel get() {
        // DataModule builds the suggestions' interactor by calling its own provideSearchInteractor
        // directly, so it is a separate SearchViewModel from the one
        // DataModule_ProvideSearchInteractorFactory hands out.
        return module.provideSearchSuggestions(searchHistoryProvider.get(), featuredContentProvider.get());
    }
}
