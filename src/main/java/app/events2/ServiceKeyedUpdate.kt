/*
 * Update about a service; two updates are equal when their services share a key, and the hash is
 * built from the service id.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

class ServiceKeyedUpdate(val service: Service) {

    override fun equals(other: Any?) =
        other is ServiceKeyedUpdate && service.key == other.service.key

    override fun hashCode() = service.id.toInt()
}
