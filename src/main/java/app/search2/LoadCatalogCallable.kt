package app.search2

import app.core.Session
import app.events2.SyncHelper
import java.util.concurrent.Callable

class LoadCatalogCallable(
    private val owner: CatalogRepository
) : Callable<Any?> {

    override fun call() =
        owner.run {
            // This syncs whichever service is active when call runs, not when it is constructed.
            SyncHelper.sync(
                Session.getInstance().getServiceManager()
                    .getActiveService(), false
            )
                .execute()
        }

}
