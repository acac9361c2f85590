/*
 * Forwards each CatalogItemList event to BundleCatalog.checkAndFetch for the parent catalog.
 */
package app.bundles

import app.events2.CatalogItemList

class ReloadHandler(
    private val parent: BundleCatalog
) : (CatalogItemList) -> Unit {
    override fun invoke(list: CatalogItemList) {
        BundleCatalog.checkAndFetch(parent)
    }
}
