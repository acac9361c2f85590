package publications.hub

import app.events2.ServicePair

internal class ReloadOnSyncHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The ServicePair payload is ignored. Any such event triggers buildSections.
        p1 as ServicePair
        repository.buildSections()
    }
}
