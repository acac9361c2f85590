/*
 * Supplies the SQLite database: each get() resolves the DatabaseProvider and lets FeatureConfig's
 * provideDatabase obtain the database from it; the factory keeps no database of its own.
 */
package app.di3;

import android.database.sqlite.SQLiteDatabase;
import app.account.DatabaseProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureConfig_ProvideDatabaseFactory implements Factory<SQLiteDatabase> {
    public final FeatureConfig module;

    public final Provider<DatabaseProvider> databaseProvider;

    public FeatureConfig_ProvideDatabaseFactory(FeatureConfig module, Provider<DatabaseProvider> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public SQLiteDatabase get() {
        return module.provideDatabase(databaseProvider.get());
    }
}
