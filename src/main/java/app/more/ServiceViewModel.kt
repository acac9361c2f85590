/*
 * Holds the service manager and app configuration for the More screen. It exposes three EventBus
 * streams: the active service after service updates, login-state changes for the active service,
 * and profile changes for the page title.
 */
package app.more

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Observable
import app.config.AppConfiguration
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.events2.ServiceUserInfoChangedEvent
import bus.EventBus

class ServiceViewModel(val serviceManager: ServiceManager, val appConfiguration: AppConfiguration) :
    ViewModel() {

    init {
        serviceManager.getActiveService()
    }

    // Re-reads the active service whenever an update for an active service arrives
    val currentService: Observable<Service?> = EventBus.run {
        listen(ServicePair::class.java)
            .filter(VersionMapper)
            .map {
                serviceManager.getActiveService()
            }
    }

    val loginState: Observable<Service> = EventBus.run {
        listen(ServiceFlagEvent::class.java)
            .filter {
                // The active service is looked up again for each event, so events for any other
                // service are dropped even after the active service changes.
                it.service == serviceManager.getActiveService()
            }
            .map { it.service }
    }

    /**
     * Each user-info change is mapped to the service's profile, which may be null.
     */
    val pageTitle: Observable<Any?> = EventBus.run {
        listen(ServiceUserInfoChangedEvent::class.java).map(TitleMapper)
    }

}

/**
 * Lets through only updates whose service is marked active; currentService uses it as its filter.
 */
object VersionMapper : (ServicePair) -> Boolean {
    override fun invoke(it: ServicePair) = it.service.active
}

/**
 * Yields the profile from the service's user info, or null when that user info is null.
 */
object TitleMapper : (ServiceUserInfoChangedEvent) -> Any? {
    override fun invoke(it: ServiceUserInfoChangedEvent): Any? = it.service.userInfo?.profile
}
