package app.library;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class LibraryProvider implements nu.d_2 {
    public final tv.a_2<ServiceManager> provider;

    public LibraryProvider(tv.a_2<ServiceManager> serviceManagerProvider) {
        this.provider = serviceManagerProvider;
    }

    @Override // nu.d_2
    public final Object get() {
        // Each get() builds a new catalog using the service manager fetched at that moment.
        return new MyLibraryCatalog(this.provider.get());
    }
}
