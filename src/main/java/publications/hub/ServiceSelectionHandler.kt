/*
 * On a catalog event, points the search filter at the selected service and reruns the list's
 * search with that filter's query; with no selected service nothing happens.
 */
package publications.hub

import app.di3.AppContext
import app.events2.CatalogItemList

class ServiceSelectionHandler(private val owner: PublicationsListViewModel) : (CatalogItemList) -> Unit {
    override operator fun invoke(e: CatalogItemList) {
        AppContext.instance.serviceManager.selectedService?.let {
            owner.searchRepository.filter.setService(it)
            owner.search(owner.searchRepository.filter.query)
        }
    }
}
