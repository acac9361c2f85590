package app.bundles

import app.events2.CatalogItems

/**
 * Newly loaded catalog items may hold the publications of the bundles, so their items are
 * fetched once more, as for a catalog item list.
 */
class CatalogItemsHandler(
    private val parent: BundleCatalog
) : (CatalogItems) -> Unit {
    override fun invoke(items: CatalogItems) {
        BundleCatalog.checkAndFetch(parent)
    }
}
