package app.auth;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.config.AppSettings;
import app.config.GeneralInfo;
import app.di3.ServiceFactoryProvider;
import app.migration.AccountMigrationState;

/**
 * Resolves all four providers on every get, so each call builds a new AuthPresenter.
 */
public final class ProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<AppSettings> settingsProvider;
    public final javax.inject.Provider<GeneralInfo> accountProvider;
    public final javax.inject.Provider<ServiceManager> appContextProvider;
    public final javax.inject.Provider<AccountMigrationState> syncManagerProvider;

    public ProviderFactory(javax.inject.Provider appSettings, javax.inject.Provider accountProvider, javax.inject.Provider appContext, ServiceFactoryProvider syncManager) {
        this.settingsProvider = appSettings;
        this.accountProvider = accountProvider;
        this.appContextProvider = appContext;
        // This cast is checked at runtime; a provider that is not a javax.inject.Provider fails in the
        // constructor.
        this.syncManagerProvider = (javax.inject.Provider<AccountMigrationState>) (javax.inject.Provider) syncManager;
    }

    @Override
    public Object get() {
        AppSettings settings = settingsProvider.get();
        GeneralInfo account = accountProvider.get();
        ServiceManager context = appContextProvider.get();
        AccountMigrationState manager = syncManagerProvider.get();
        return new AuthPresenter(settings, account, context, manager);
    }
}
