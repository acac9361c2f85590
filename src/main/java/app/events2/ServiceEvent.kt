/*
 * Event that carries a single service.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

class ServiceEvent(val service: Service)
