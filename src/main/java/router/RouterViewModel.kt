package router

import androidx.lifecycle.ViewModel
import app.config.AppConfiguration
import app.config.GeneralInfo

/**
 * The view model registered for the router in ComponentFactory's map: it keeps the device and
 * app values and the app's configuration that the routed screens read, across recreation.
 */
class RouterViewModel(
    val generalInfo: GeneralInfo,
    val appConfiguration: AppConfiguration
) : ViewModel()
