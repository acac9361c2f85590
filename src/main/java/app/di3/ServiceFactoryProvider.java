/*
 * Dagger factory that builds a new AccountMigrationState on each get call, without reading the
 * module.
 */
package app.di3;

public final class ServiceFactoryProvider implements dagger.internal.Factory {
    public final Extra module;

    public ServiceFactoryProvider(Extra model) {
        this.module = model;
    }

    @Override
    public Object get() {
        return new app.migration.AccountMigrationState();
    }
}
