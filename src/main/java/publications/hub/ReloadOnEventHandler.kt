/*
 * Rebuilds the hub sections whenever a catalog item list event arrives, without reading the event.
 */
package publications.hub

import app.events2.CatalogItemList

internal class ReloadOnEventHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(catalogEvent: Any?) {
        catalogEvent as CatalogItemList
        repository.buildSections()
    }
}
