package app.catalog

import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/** Brings the library's issues in step with the server of each of the user's services. */
object CatalogSync {

    /**
     * Syncs the library with each service in turn once subscribed; gives the names of the services
     * whose sync went through, comma separated.
     */
    @JvmStatic
    fun load(services: List<Service>): Single<String> = Single.fromCallable {
        val library = AppContext.getInstance().getMyLibraryCatalog()
        services.filter { library.syncMyLibrary(it) }.joinToString(",") { it.getName() }
    }
}
