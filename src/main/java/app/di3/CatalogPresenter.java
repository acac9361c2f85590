package app.di3;

import android.content.Context;

import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel;

/**
 * ViewModelComponent's module: makes the device management view model. It holds no state, so
 * ViewModelComponent.Builder makes one when none is set.
 */
public final class CatalogPresenter {
    public DeviceManagementViewModel provideDeviceManagementViewModel(Context context) {
        return new DeviceManagementViewModel(context);
    }
}
