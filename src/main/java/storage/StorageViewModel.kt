package storage

import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import app.ads2.AdvertisementFramework

/**
 * The view model registered for the storage screen in ComponentFactory's map: it keeps the
 * analytics tracker and the ads framework the screen reports to for as long as the screen lives.
 */
class StorageViewModel(
    val analyticsTracker: CompositeAnalyticsTracker,
    val advertisementFramework: AdvertisementFramework
) : ViewModel()
