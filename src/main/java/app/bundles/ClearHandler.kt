/*
 * Forwards every CatalogItems event to BundleCatalog.checkAndFetch for the parent catalog.
 */
package app.bundles

import app.events2.CatalogItems

class ClearHandler(
    private val parent: BundleCatalog
) : (CatalogItems) -> Unit {
    override fun invoke(catalog: CatalogItems) = BundleCatalog.checkAndFetch(parent)
}
