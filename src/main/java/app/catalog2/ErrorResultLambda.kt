package app.catalog2

import app.account.Resource
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Lambda
import timber.log.Timber

/**
 * A failed catalog load: both of [loader]'s states become a retryable error that keeps the data
 * shown before, and [completion] gets the filtered one.
 */
class ErrorResultLambda(
    private val loader: CatalogRepository,
    private val completion: (Resource<List<Publication2>>) -> Unit,
) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.d(error)
        val message = loader.resources.getString(R.string.error_contacting_server)
        loader.sourcesResource = Resource.ErrorResource(message, true, loader.sourcesResource.data)
        loader.filteredResource = Resource.ErrorResource(message, true, loader.filteredResource.data)
        completion(loader.filteredResource)
    }
}
