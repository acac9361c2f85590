/*
 * Function object that disables the event's service in the service manager, saves, and returns
 * that service.
 */
package app.events2

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service

object ServiceDeactivator : (ServiceKeyedEvent) -> Service {
    override fun invoke(event: ServiceKeyedEvent): Service {
        // Saving comes after the disable step, so the stored state includes it.
        AppContext.instance.serviceManager.setEnabled(event.service, false)
        AppContext.instance.serviceManager.save()
        return event.service
    }
}
