package app.search2

import app.di3.AppContext
import app.articles2.ServiceSyncHelper
import java.util.concurrent.Callable

class LoadCatalogCallable(
    private val owner: SubscriptionLoader
) : Callable<Boolean> {

    override fun call() =
        owner.run {
            // This syncs whichever service is active when call runs, not when it is constructed. True
            // (the sync started reloading the catalog) skips the fetch.
            ServiceSyncHelper.update(
                AppContext.getInstance().getServiceManager()
                    .getActiveService(), false
            )
                .changed
        }

}
