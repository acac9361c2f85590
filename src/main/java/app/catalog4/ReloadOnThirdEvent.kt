/*
 * On each CatalogItemList event, asks the view model to load newspapers without resetting any
 * cache.
 */
package app.catalog4

import app.events2.CatalogItemList

class ReloadOnThirdEvent (val viewModel: PublicationsViewModel) : (CatalogItemList) -> Unit {
    override fun invoke(catalogItemList: CatalogItemList) {
        viewModel.loadNewspapers()
    }
}
