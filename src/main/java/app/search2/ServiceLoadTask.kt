/*
 * Builds and executes the sync request for one service on the calling thread and returns the raw
 * result.
 */
package app.search2

import app.articles2.ServiceSyncHelper
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceLoadTask(private val service: Service) : Callable<Any> {

    override fun call(): Any {
        return ServiceSyncHelper.createRequest(service, false).execute()
    }
}
