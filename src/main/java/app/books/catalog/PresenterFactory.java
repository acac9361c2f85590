package app.books.catalog;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.account.ServiceReachability;

import app.config.ServiceSettings;

import storage.BookStorage;

public final class PresenterFactory implements nu.d_2 {
    public final tv.a_2<ServiceSettings> settingsProvider;
    public final tv.a_2<BookStorage> storageProvider;
    public final tv.a_2<ServiceManager> serviceManagerProvider;
    public final tv.a_2<ServiceReachability> reachabilityProvider;

    public PresenterFactory(tv.a_2<ServiceSettings> settingsProvider, tv.a_2<BookStorage> storageProvider,
            tv.a_2<ServiceManager> serviceManagerProvider, tv.a_2<ServiceReachability> reachabilityProvider) {
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
        this.serviceManagerProvider = serviceManagerProvider;
        this.reachabilityProvider = reachabilityProvider;
    }

    /**
     * Each get resolves all four providers and returns a new ApiBookService. The argument order
     * must match its constructor: settings, storage, service manager, then reachability.
     */
    @Override
    public final Object get() {
        return new ApiBookService(this.settingsProvider.get(), this.storageProvider.get(), this.serviceManagerProvider.get(), this.reachabilityProvider.get());
    }
}
