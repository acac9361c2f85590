/*
 * Builds the catalog's data layer for dependency injection: the database, an in-memory book
 * source, three wrappers around the ServiceManager (one with GeneralInfo, one with Gson), and a
 * repository that joins them. The provide methods feed each other through their parameters: the
 * database goes into the local source, and the remote and local sources, API holder, cache holder
 * and JSON context all go into the newspaper catalog. Each call creates a new object.
 */
package app.di3;

import android.database.sqlite.SQLiteDatabase;

import app.account.DatabaseProvider;
import app.books.catalog.DefaultBooksRepository;
import app.config.AppConfiguration;
import app.config.AppSettings;
import app.config.GeneralInfo;
import app.content.BookServiceHolder;
import app.content.GsonServiceContext;
import app.content.ServiceHolder;
import bookdata.BooksLocalDataSource;
import bookdata.BooksRemoteDataSource;
import catalog4.NewspaperCatalog;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.google.gson.Gson;

public final class FeatureConfig {
    public final boolean debugMode;

    public FeatureConfig(boolean config) {
        this.debugMode = config;
    }

    /** The app's database, opened for writing (null when it can't be opened). */
    public SQLiteDatabase provideDatabase(DatabaseProvider databaseProvider) {
        return databaseProvider.getDatabase();
    }

    /** The catalog's books kept in memory; it reads nothing from the database or settings. */
    public BooksLocalDataSource provideLocalCatalogSource(AppConfiguration appConfiguration, AppSettings appSettings, SQLiteDatabase database) {
        return new BooksLocalDataSource();
    }

    public BookServiceHolder provideCatalogApi(ServiceManager serviceManager, GeneralInfo generalInfo) {
        return new BookServiceHolder(serviceManager, generalInfo);
    }

    public ServiceHolder provideCatalogCache(ServiceManager serviceManager) {
        return new ServiceHolder(serviceManager);
    }

    public GsonServiceContext provideCatalogJsonParser(ServiceManager serviceManager, Gson gson) {
        return new GsonServiceContext(serviceManager, gson);
    }

    /**
     * Callers see only the NewspaperCatalog interface, backed by a DefaultBooksRepository built
     * from these five parts.
     */
    public NewspaperCatalog provideNewspaperCatalog(BooksRemoteDataSource remoteSource, BooksLocalDataSource localSource,
            BookServiceHolder catalogApi, ServiceHolder catalogCache, GsonServiceContext jsonParser) {
        return new DefaultBooksRepository(remoteSource, localSource, catalogApi, catalogCache, jsonParser);
    }
}
