/*
 * Event that carries a service and an optional second service, exposed as Java fields.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

class ServicePair(@JvmField val service: Service, @JvmField val otherService: Service?)
