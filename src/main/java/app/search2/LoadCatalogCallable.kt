package app.search2

import app.di3.AppContext
import app.events2.SyncHelper
import java.util.concurrent.Callable

class LoadCatalogCallable(
    private val owner: SubscriptionLoader
) : Callable<Any?> {

    override fun call() =
        owner.run {
            // This syncs whichever service is active when call runs, not when it is constructed.
            SyncHelper.sync(
                AppContext.getInstance().getServiceManager()
                    .getActiveService(), false
            )
                .execute()
        }

}
