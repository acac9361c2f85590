/*
 * When a catalog item list event arrives, clears the books repository without reading the event's
 * contents.
 */
package publications.hub

import app.events2.CatalogItemList

internal class ClearCatalogHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(catalogEvent: Any?) {
        catalogEvent as CatalogItemList
        repository.booksRepository.clear()
    }
}
