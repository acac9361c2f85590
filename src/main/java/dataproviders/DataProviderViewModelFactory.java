package dataproviders;

import com.evsanor.pressreader.android.flow.dataprovider.DataProviderViewModel;

/**
 * Returns a new DataProviderViewModel on each call; only the factory itself is a single
 * instance, shared through InstanceHolder.
 */
public final class DataProviderViewModelFactory implements dagger.internal.Factory {
    public static final class InstanceHolder {
        public static final DataProviderViewModelFactory INSTANCE = new DataProviderViewModelFactory();
    }

    @Override
    public final Object get() {
        return new DataProviderViewModel();
    }
}
