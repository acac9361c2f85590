package app.catalog3

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import java.util.concurrent.Callable

/**
 * Loads the titles of the user's active bundles on the service, each title once (by cid), in the
 * order the bundles list them.
 */
class UserBundleTitlesLoader(private val service: Service) : Callable<List<Publication2>> {

    override fun call(): List<Publication2> =
        ActiveUserBundlesLoader(service).call()
            .flatMap { it.bundleItems }
            .distinctBy { it.cid }
}
