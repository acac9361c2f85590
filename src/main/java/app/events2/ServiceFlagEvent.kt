/*
 * Event that carries a service plus a notify flag.
 */
package app.events2

import com.evsanor.pressreader.android.core.Service

class ServiceFlagEvent(val service: Service, val isNotify: Boolean)
