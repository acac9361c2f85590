/*
 * Dagger factory that assembles an ApiBookService from service settings, book storage, the service
 * manager and service reachability.
 */
package app.books.catalog;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.account.ServiceReachability;

import app.config.ServiceSettings;

import storage.BookStorage;

public final class PresenterFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ServiceSettings> settingsProvider;
    public final javax.inject.Provider<BookStorage> storageProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;
    public final javax.inject.Provider<ServiceReachability> reachabilityProvider;

    public PresenterFactory(javax.inject.Provider<ServiceSettings> settingsProvider, javax.inject.Provider<BookStorage> storageProvider,
            javax.inject.Provider<ServiceManager> serviceManagerProvider, javax.inject.Provider<ServiceReachability> reachabilityProvider) {
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.reachabilityProvider = reachabilityProvider;
    }

    @Override
    public final Object get() {
        // Each call resolves all four providers again and builds a new service; nothing is cached
        // here, so any sharing of instances depends on what the providers return. The arguments
        // follow the constructor's order, settings first and reachability last.
        return new ApiBookService(this.settingsProvider.get(), this.storageProvider.get(), this.serviceManagerProvider.get(), this.reachabilityProvider.get());
    }
}
