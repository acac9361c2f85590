/*
 * Dagger factory that builds an OpenBookHelper from the catalog and service manager providers.
 * Each get call asks both providers again and returns a new helper, so no instance is cached here.
 */
package app.bookopen;

import catalog4.NewspaperCatalog;
import com.evsanor.pressreader.android.core.ServiceManager;

public final class CoreProviderFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<NewspaperCatalog> catalogProvider;
    public final javax.inject.Provider<ServiceManager> coreProvider;

    public CoreProviderFactory(javax.inject.Provider catalogProvider, javax.inject.Provider coreProvider) {
        this.catalogProvider = catalogProvider;
        this.coreProvider = coreProvider;
    }


    @Override
    public final Object get() {
        NewspaperCatalog catalog = catalogProvider.get();
        ServiceManager core = coreProvider.get();
        return new OpenBookHelper(catalog, core);
    }
}
