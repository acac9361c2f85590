/*
 * Dagger factory that hands out the Android Context held by the module.
 */
package app.di3;

import android.content.Context;

public final class ContextProvider implements dagger.internal.Factory {
    public final Extra module;

    public ContextProvider(Extra model) {
        this.module = model;
    }

    @Override
    public Object get() {
        Context context = module.context;
        // Throws a NullPointerException when the module's context is null instead of returning
        // null.
        dagger.internal.Preconditions.checkNotNullFromProvides(context);
        return context;
    }
}
