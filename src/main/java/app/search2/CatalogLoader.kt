/*
 * Chooses where a reload gets its catalog. When the flag is true it replays the given catalog as
 * is. Otherwise it observes the service's subscription status, maps it through
 * SubscriptionStatusMapper and hands the result to CatalogFilterBuilder for fetching and sorting.
 */
package app.search2

import app.catalog3.SubscriptionStatusLoader
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Lambda
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class CatalogLoader(catalog: ArrayList<Publication2>, @JvmField val service: Service, @JvmField val owner: CatalogLoader2) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @JvmField
    val catalog: List<Publication2> = catalog

    override fun invoke(reloadStarted: Any?): Any? {
        // The cast throws if the argument is not a Boolean.
        return if (reloadStarted as Boolean) {
            Single.just(catalog)
        } else {
            // observeOn moves the filter-building step, including the repository fetch, onto
            // Schedulers.io().
            SubscriptionStatusLoader.observeSubscriptionStatus(service)
                .flatMap(SubscriptionStatusMapper(0, service))
                .observeOn(Schedulers.io()).flatMap { CatalogFilterBuilder(service, owner)(it) as Single<List<Publication2>> }
        }
    }
}
