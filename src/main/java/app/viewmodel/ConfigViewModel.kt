/*
 * A ViewModel that only exposes its four constructor dependencies as public properties, so they
 * share its lifetime; it has no behaviour of its own.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.books.catalog.UiProviderManager
import app.config.GeneralInfo
import analytics.CompositeAnalyticsTracker
import com.evsanor.pressreader.android.core.ServiceManager

class ConfigViewModel(
    val clientConfigRepository: UiProviderManager,
    val serviceManager: ServiceManager,
    val generalInfo: GeneralInfo,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel () {
    
}
