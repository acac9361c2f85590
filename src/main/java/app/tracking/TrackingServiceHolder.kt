package app.tracking

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Holds the service the tracking events are reported for: the current one of the service
 * manager.
 */
class TrackingServiceHolder(@JvmField val serviceManager: ServiceManager) {

    val service: Service?
        get() = serviceManager.getCurrentService()
}
