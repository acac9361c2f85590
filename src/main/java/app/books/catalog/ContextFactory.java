/*
 * Dagger factory that builds a new UiProviderManager on every get. It pulls a Context and a
 * ServiceManager from its two providers at that moment, so each instance gets whatever those
 * providers hand out then.
 */
package app.books.catalog;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class ContextFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

    public ContextFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public final Object get() {
        return new UiProviderManager(this.contextProvider.get(), this.serviceManagerProvider.get());
    }
}
