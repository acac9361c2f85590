package app.catalogdata;

import bookdata.BooksRemoteDataSource;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.google.gson.Gson;

/**
 * Builds the catalog's remote book source on every get(), over the current ServiceManager. The
 * REST and access-token providers are kept for the graph; the source itself asks the services
 * through the ServiceManager.
 */
public final class RemoteCatalogSourceFactory implements dagger.internal.Factory<BooksRemoteDataSource> {
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider restUserServiceProvider;
    public final javax.inject.Provider accessTokenProvider;

    public RemoteCatalogSourceFactory(javax.inject.Provider serviceManagerProvider, javax.inject.Provider restUserServiceProvider,
            javax.inject.Provider accessTokenProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.restUserServiceProvider = restUserServiceProvider;
        this.accessTokenProvider = accessTokenProvider;
    }

    @Override
    public final BooksRemoteDataSource get() {
        return new BooksRemoteDataSource(serviceManagerProvider.get(), new Gson());
    }
}
