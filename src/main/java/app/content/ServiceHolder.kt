/*
 * Holds the service manager passed to the JSON parsing lambdas such as ListParser and
 * ParseWithDefault.
 */
package app.content

import com.evsanor.pressreader.android.core.ServiceManager

class ServiceHolder(val serviceManager: ServiceManager)
