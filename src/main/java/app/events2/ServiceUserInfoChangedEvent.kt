/*
 * Data event that carries the service whose user info changed.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

data class ServiceUserInfoChangedEvent(val service: Service)
