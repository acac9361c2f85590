package app.bookopen;

import catalog4.NewspaperCatalog;
import com.evsanor.pressreader.android.core.ServiceManager;

public final class CoreProviderFactory implements nu.d_2 {
    public final tv.a_2<NewspaperCatalog> catalogProvider;
    public final tv.a_2<ServiceManager> coreProvider;

    public CoreProviderFactory(nu.d_2 catalogProvider, tv.a_2 coreProvider) {
        this.catalogProvider = catalogProvider;
        this.coreProvider = coreProvider;
    }


    /**
     * Every call reads both providers and builds a new OpenBookHelper; nothing is cached.
     */
    @Override
    public final Object get() {
        NewspaperCatalog catalog = catalogProvider.get();
        ServiceManager core = coreProvider.get();
        return new OpenBookHelper(catalog, core);
    }
}
