package analytics2

import java.util.concurrent.Callable

/**
 * The start-up work of [BrazeAnalytics] that reads Braze's stored user, kept off the main thread:
 * the current user gets the list of the app's linked services.
 */
class BrazeCallable(private val analytics: BrazeAnalytics) : Callable<Boolean> {
    override fun call(): Boolean {
        analytics.syncLinkedServices()
        return analytics.braze.currentUser != null
    }
}
