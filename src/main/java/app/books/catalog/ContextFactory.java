package app.books.catalog;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class ContextFactory implements nu.d_2 {
    public final tv.a_2<Context> contextProvider;
    public final tv.a_2<ServiceManager> serviceManagerProvider;

    public ContextFactory(tv.a_2<Context> contextProvider, tv.a_2<ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    /**
     * Each get builds a new UiProviderManager from the current Context and ServiceManager. Nothing
     * is cached here.
     */
    @Override
    public final Object get() {
        return new UiProviderManager(this.contextProvider.get(), this.serviceManagerProvider.get());
    }
}
