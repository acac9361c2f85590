package app.auth;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.config.AppSettings;
import app.config.GeneralInfo;
import app.di3.ServiceFactoryProvider;
import app.migration.AccountMigrationState;

/**
 * Resolves all four providers on every get, so each call builds a new ServiceRepository.
 */
public final class ProviderFactory implements nu.d_2 {
    public final tv.a_2<AppSettings> settingsProvider;
    public final tv.a_2<GeneralInfo> accountProvider;
    public final tv.a_2<ServiceManager> appContextProvider;
    public final tv.a_2<AccountMigrationState> syncManagerProvider;

    public ProviderFactory(tv.a_2 appSettings, tv.a_2 accountProvider, tv.a_2 appContext, ServiceFactoryProvider syncManager) {
        this.settingsProvider = appSettings;
        this.accountProvider = accountProvider;
        this.appContextProvider = appContext;
        // This cast is checked at runtime; a provider that is not a tv.a_2 fails in the
        // constructor.
        this.syncManagerProvider = (tv.a_2<AccountMigrationState>) (tv.a_2) syncManager;
    }

    @Override
    public Object get() {
        AppSettings settings = settingsProvider.get();
        GeneralInfo account = accountProvider.get();
        ServiceManager context = appContextProvider.get();
        AccountMigrationState manager = syncManagerProvider.get();
        return new ServiceRepository(settings, account, context, manager);
    }
}
