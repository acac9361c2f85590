package publications.hub

import app.events2.CatalogItemList

internal class ReloadOnEventHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Only the event type is checked. Its contents never shape the rebuild.
        p1 as CatalogItemList
        repository.buildSections()
    }
}
