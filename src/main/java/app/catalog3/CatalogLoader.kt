package app.catalog3

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single

/**
 * Loads the publication catalog of a service into the library repository, as the main screen's
 * start-up does once the service's account is known.
 */
object CatalogLoader {
    @JvmStatic
    fun load(service: Service): Single<List<Publication2>> =
        AppContext.getInstance().getLibraryRepository().loadCatalog(service)
}
