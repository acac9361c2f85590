/*
 * Supplies the catalog search interactor: each get() takes the featured content repository from
 * its provider at that moment and has DataModule build a new SearchViewModel over it with fixed
 * options.
 */
package app.di3;

import app.search2.SearchViewModel;
import featured.FeaturedContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataModule_ProvideSearchInteractorFactory implements Factory<SearchViewModel> {
    public final DataModule module;

    public final Provider<FeaturedContentRepository> featuredContentProvider;

    public DataModule_ProvideSearchInteractorFactory(DataModule module, Provider<FeaturedContentRepository> featuredContentProvider) {
        this.module = module;
        this.featuredContentProvider = featuredContentProvider;
    }

    @Override
    public SearchViewModel get() {
        return module.provideSearchInteractor(featuredContentProvider.get());
    }
}
