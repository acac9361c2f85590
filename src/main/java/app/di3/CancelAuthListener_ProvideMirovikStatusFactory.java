/*
 * Supplies a FlagStore: each get() pulls a MirovikController from its provider and hands it to the
 * module's provideMirovikStatus. Nothing is kept between calls; the component wraps this factory
 * in DoubleCheck, so one instance is shared per graph.
 */
package app.di3;

import app.debug.FlagStore;
import app.settings.dialogs.MirovikController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelAuthListener_ProvideMirovikStatusFactory implements Factory<FlagStore> {
    public final CancelAuthListener module;

    public final Provider<MirovikController> mirovikControllerProvider;

    public CancelAuthListener_ProvideMirovikStatusFactory(CancelAuthListener module, Provider<MirovikController> mirovikControllerProvider) {
        this.module = module;
        this.mirovikControllerProvider = mirovikControllerProvider;
    }

    @Override
    public FlagStore get() {
        return module.provideMirovikStatus(mirovikControllerProvider.get());
    }
}
