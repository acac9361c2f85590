/*
 * Function object for a ServiceKeyedUpdate: disables its service in the service manager, saves,
 * then returns that service.
 */
package app.events2

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service

object ServiceDeactivatorAlt : (ServiceKeyedUpdate) -> Service {
    override fun invoke(event: ServiceKeyedUpdate): Service {
        AppContext.instance.serviceManager.setEnabled(event.service, false)
        AppContext.instance.serviceManager.save()
        return event.service
    }
}
