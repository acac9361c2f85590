package app.di3;

import androidx.lifecycle.ViewModel;

import java.util.Map;

/**
 * Each get() builds a new ViewModelFactoryImpl over the map the provider returns at that moment.
 */
public final class ViewModelMapFactory implements nu.d_2 {
    public final tv.a_2<Map<Class<? extends ViewModel>, tv.a_2<ViewModel>>> mapProvider;

    public ViewModelMapFactory(final tv.a_2<Map<Class<? extends ViewModel>, tv.a_2<ViewModel>>> mapProvider) {
        this.mapProvider = mapProvider;
    }

    @Override
    public final Object get() {
        // The map's value providers are passed on as they are; their view models are not created
        // here.
        return new ViewModelFactoryImpl(mapProvider.get());
    }
}
