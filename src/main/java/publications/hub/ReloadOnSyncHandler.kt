/*
 * Rebuilds the hub sections when a service pair arrives; the pair itself is ignored.
 */
package publications.hub

import app.events2.ServicePair

internal class ReloadOnSyncHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(servicePair: Any?) {
        servicePair as ServicePair
        repository.buildSections()
    }
}
