/*
 * Supplies the NewspaperCatalog, which takes the types the other FeatureConfig factories here
 * produce: get() resolves the remote and local sources, the catalog API holder, the catalog cache
 * holder and the JSON parser context, and FeatureConfig's provideNewspaperCatalog combines them.
 */
package app.di3;

import app.content.BookServiceHolder;
import app.content.GsonServiceContext;
import app.content.ServiceHolder;
import bookdata.BooksLocalDataSource;
import bookdata.BooksRemoteDataSource;
import catalog4.NewspaperCatalog;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureConfig_ProvideNewspaperCatalogFactory implements Factory<NewspaperCatalog> {
    public final FeatureConfig module;

    public final Provider<BooksRemoteDataSource> remoteSourceProvider;

    public final Provider<BooksLocalDataSource> localSourceProvider;

    public final Provider<BookServiceHolder> catalogApiProvider;

    public final Provider<ServiceHolder> catalogCacheProvider;

    public final Provider<GsonServiceContext> jsonParserProvider;

    public FeatureConfig_ProvideNewspaperCatalogFactory(FeatureConfig module, Provider<BooksRemoteDataSource> remoteSourceProvider, Provider<BooksLocalDataSource> localSourceProvider, Provider<BookServiceHolder> catalogApiProvider, Provider<ServiceHolder> catalogCacheProvider, Provider<GsonServiceContext> jsonParserProvider) {
        this.module = module;
        this.remoteSourceProvider = remoteSourceProvider;
        this.localSourceProvider = localSourceProvider;
        this.catalogApiProvider = catalogApiProvider;
        this.catalogCacheProvider = catalogCacheProvider;
        this.jsonParserProvider = jsonParserProvider;
    }

    @Override
    public NewspaperCatalog get() {
        // Java evaluates arguments left to right, so the five providers are asked in the
        // constructor's order on every call; a provider that throws ends the call before
        // provideNewspaperCatalog runs.
        return module.provideNewspaperCatalog(remoteSourceProvider.get(), localSourceProvider.get(), catalogApiProvider.get(), catalogCacheProvider.get(), jsonParserProvider.get());
    }
}
