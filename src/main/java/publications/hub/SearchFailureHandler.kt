/*
 * On a failure, dispatches OpenProduct for the stored key with false, then passes the Throwable to
 * Logger.d.
 */
package publications.hub

import logging.Logger

internal class SearchFailureHandler(
    private val repository: PublicationsHubViewModel,
    private val key: String,
) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        val failure = error as Throwable
        repository.dispatch(PublicationsHubViewModel.HubAction.OpenProduct(key, false))
        Logger.d(failure)
    }
}
