/*
 * Dagger factory that builds a new MyLibraryCatalog on each get call, passing the ServiceManager
 * taken from the provider at that moment.
 */
package app.library;

import library.MyLibraryCatalog;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class LibraryProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<ServiceManager> provider;

    public LibraryProvider(javax.inject.Provider<ServiceManager> serviceManagerProvider) {
        this.provider = serviceManagerProvider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        return new MyLibraryCatalog(this.provider.get());
    }
}
