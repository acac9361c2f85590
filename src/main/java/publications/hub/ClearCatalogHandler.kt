package publications.hub

import app.events2.CatalogItemList

internal class ClearCatalogHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The event's items are unused. Any CatalogItemList clears the whole cache.
        p1 as CatalogItemList
        repository.booksRepository.clear()
    }
}
