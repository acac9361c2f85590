/*
 * Builds a Braze instance: each get() asks the context provider for a Context and passes it to the
 * module's provideBraze. Nothing is cached here, so any reuse is left to whoever wraps this
 * factory.
 */
package app.di3;

import android.content.Context;
import com.braze.Braze;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelAuthListener_ProvideBrazeFactory implements Factory<Braze> {
    public final CancelAuthListener module;

    public final Provider<Context> contextProvider;

    public CancelAuthListener_ProvideBrazeFactory(CancelAuthListener module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Braze get() {
        return module.provideBraze(contextProvider.get());
    }
}
