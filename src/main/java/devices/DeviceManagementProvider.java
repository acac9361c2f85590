/*
 * Keeps the Context provider it was built with and asks it for a context on each get(), handing
 * that straight to the view model's constructor. Nothing is cached between calls.
 */
package devices;

import android.content.Context;

import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel;

/**
 * Builds a new DeviceManagementViewModel on the app context on every get().
 */
public final class DeviceManagementProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;

    public DeviceManagementProvider(javax.inject.Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        return new DeviceManagementViewModel(contextProvider.get());
    }
}
