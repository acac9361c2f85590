package app.di3

import com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment

/**
 * The screens the view model graph ([ViewModelComponent.ViewModelComponentImpl]) fills in; it is
 * held in [AppHolder.instance].
 */
interface ViewModelTarget {
    /** Hands the fragment the factory of its view model. */
    fun inject(fragment: DeviceManagementFragment)
}
