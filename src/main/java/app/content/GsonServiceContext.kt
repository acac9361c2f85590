/*
 * Pairs a service manager with the Gson instance that ContentLambda kind 0 parses with.
 */
package app.content

import com.google.gson.Gson
import com.evsanor.pressreader.android.core.ServiceManager

class GsonServiceContext(val serviceManager: ServiceManager, val gson: Gson)
