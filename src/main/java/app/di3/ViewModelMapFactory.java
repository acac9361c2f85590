/*
 * Dagger factory that reads the class-to-provider map on each get() and wraps it in a new
 * ViewModelFactoryImpl; the view-model components wrap it in DoubleCheck, so it runs once per
 * component.
 */
package app.di3;

import androidx.lifecycle.ViewModel;

import java.util.Map;

public final class ViewModelMapFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> mapProvider;

    public ViewModelMapFactory(final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override
    public final Object get() {
        return new ViewModelFactoryImpl(mapProvider.get());
    }
}
