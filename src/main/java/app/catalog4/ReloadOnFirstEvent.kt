/*
 * Loads newspapers again on each CatalogItems event without clearing the catalog cache.
 */
package app.catalog4

import app.events2.CatalogItems

class ReloadOnFirstEvent (val viewModel: PublicationsViewModel) : (CatalogItems) -> Unit {
    override fun invoke(catalogItems: CatalogItems) {
        viewModel.loadNewspapers()
    }
}
