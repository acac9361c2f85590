/*
 * Callable that loads and returns the catalog that ServiceSyncHelper gives for the given service.
 */
package app.search2

import app.articles2.ServiceSyncHelper
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceCatalogCallable(val service: Service) : Callable<Any?> {
    override fun call(): Any? = ServiceSyncHelper.getCatalog(
        service,
        false
    ).loadCatalog()
}
