/*
 * Event about a service; two events are equal when their services share a key, and the hash is
 * built from the service id.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

class ServiceKeyedEvent(val service: Service) {

    override fun equals(other: Any?) =
        other is ServiceKeyedEvent && service.key == other.service.key

    override fun hashCode() = service.id.toInt()
}
