package app.search2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Once the service's subscription status is known, loads the titles of the user's bundles on the
 * service through [ServiceLambda] of the same kind (0 for the bundle titles). A status of true
 * there means there is nothing to load and gives an empty list; any other status loads them.
 */
class SubscriptionStatusMapper(
    private val kind: Int,
    private val service: Service
) : Function<Any?, SingleSource<List<Publication2>>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(status: Any?): SingleSource<List<Publication2>> =
        ServiceLambda(kind, service).invoke(status == true) as Single<List<Publication2>>
}
