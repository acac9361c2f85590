/*
 * Dagger factory whose every get() returns a new PublicationsSearchViewModel2; the module is only
 * null-checked, never read.
 */
package app.di3;

import app.search2.PublicationsSearchViewModel2;

public final class LoaderFactory implements dagger.internal.Factory {
    public final DataModule module;

    public LoaderFactory(final DataModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        module.getClass();
        return new PublicationsSearchViewModel2();
    }
}
