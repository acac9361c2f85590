/*
 * Supplies the local catalog source: get() resolves the app configuration, the app settings and
 * the SQLite database, in that order, and passes them to FeatureConfig's
 * provideLocalCatalogSource.
 */
package app.di3;

import android.database.sqlite.SQLiteDatabase;
import app.config.AppConfiguration;
import app.config.AppSettings;
import bookdata.BooksLocalDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureConfig_ProvideLocalCatalogSourceFactory implements Factory<BooksLocalDataSource> {
    public final FeatureConfig module;

    public final Provider<AppConfiguration> appConfigurationProvider;

    public final Provider<AppSettings> appSettingsProvider;

    /**
     * Typed as the SQLiteDatabase that FeatureConfig_ProvideDatabaseFactory produces; it is asked
     * for the database only when get() runs, not when this factory is built.
     */
    public final Provider<SQLiteDatabase> databaseProvider;

    public FeatureConfig_ProvideLocalCatalogSourceFactory(FeatureConfig module, Provider<AppConfiguration> appConfigurationProvider, Provider<AppSettings> appSettingsProvider, Provider<SQLiteDatabase> databaseProvider) {
        this.module = module;
        this.appConfigurationProvider = appConfigurationProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public BooksLocalDataSource get() {
        return module.provideLocalCatalogSource(appConfigurationProvider.get(), appSettingsProvider.get(), databaseProvider.get());
    }
}
