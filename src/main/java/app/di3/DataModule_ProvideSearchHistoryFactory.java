/*
 * Supplies the search history: each get() asks DataModule for it, and DataModule builds a new
 * PublicationsSearchViewModel2 on every call.
 */
package app.di3;

import app.search2.PublicationsSearchViewModel2;

import dagger.internal.Factory;

public final class DataModule_ProvideSearchHistoryFactory implements Factory<PublicationsSearchViewModel2> {
    public final DataModule module;

    public DataModule_ProvideSearchHistoryFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public PublicationsSearchViewModel2 get() {
        return module.provideSearchHistory();
    }
}
