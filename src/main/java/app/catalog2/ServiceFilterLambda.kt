package app.catalog2

import app.account.Resource
import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.createAllFilter

/**
 * Stores a loaded catalog in [loader]: all of it as the sources, and the service's publications
 * that pass the all-publications filter, in its order, as the filtered sources; then reports the
 * filtered sources to [completion].
 */
class ServiceFilterLambda(
    private val loader: CatalogRepository,
    private val completion: (Resource<List<Publication2>>) -> Unit,
    private val service: Service,
) : (List<Publication2>) -> Unit {
    override fun invoke(sources: List<Publication2>) {
        loader.sourcesResource = Resource.SuccessResource(sources, false)
        val filtered = AppContext.instance().catalogService().filter(createAllFilter(), service)
        loader.filteredResource = Resource.SuccessResource(filtered, false)
        completion(loader.filteredResource)
    }
}
