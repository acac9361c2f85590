package app.di3;

import android.content.Context;

/**
 * ViewModelComponent's device management provider: asks the module (CatalogPresenter) for a new
 * view model on the app context on every get().
 */
public final class MediaItem implements dagger.internal.Factory {
    public final CatalogPresenter module;
    public final javax.inject.Provider<Context> contextProvider;

    public MediaItem(CatalogPresenter module, javax.inject.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return module.provideDeviceManagementViewModel(contextProvider.get());
    }
}
