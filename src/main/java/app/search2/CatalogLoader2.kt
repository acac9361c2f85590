package app.search2

import app.account.Resource
import app.articles2.ServiceSyncHelper
import app.di3.AppContext
import app.publications.viewmodel.ReloadOnResultLambda
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the publications the user subscribes to on the current service (the titles of the
 * user's active bundles, as the catalog knows them) once per Empty state, and queues one reload
 * for calls that arrive mid-load.
 */
class CatalogLoader2 {

    var catalogState: Resource<List<Publication2>> = Resource.Empty()

    /** Set by a call made during loading; CatalogStateUpdater clears it and loads again. */
    var shouldRefresh: Boolean = false

    val disposables: CompositeDisposable = CompositeDisposable()

    /** The catalog the subscribed titles are looked up in. */
    val lazyManager: Lazy<Any> = lazy(CatalogManagerProvider)

    /** [catalogState], under the name the publications screen resets it by. */
    var result: Resource<List<Publication2>>
        get() = catalogState
        set(value) {
            catalogState = value
        }

    /** [shouldRefresh], under the name the publications screen resets it by. */
    var loading: Boolean
        get() = shouldRefresh
        set(value) {
            shouldRefresh = value
        }

    /**
     * Starts a load from the Empty state when there is a current service, and returns the state as
     * it then is. The callback hears each result; a load already running only queues one more.
     */
    fun loadCatalog(callback: (Resource<List<Publication2>>) -> Unit): Resource<List<Publication2>> {
        if (catalogState is Resource.LoadingResource) {
            shouldRefresh = true
            return catalogState
        }
        val service = AppContext.instance().serviceManager().currentService()
        if (catalogState is Resource.Empty && service != null) {
            val currentState = catalogState
            catalogState = Resource.loading(currentState)
            // The identity of this list lets CatalogStateUpdater tell a skipped fetch from a real
            // one.
            val catalog = ArrayList<Publication2>()
            val reload = callback as? ReloadOnResultLambda ?: ReloadOnResultLambda(callback)
            val loader = CatalogLoader(catalog, service, this)
            val onLoaded = CatalogStateUpdater(catalog, this, currentState, reload)
            val onError = CatalogErrorHandler(this, reload)
            disposables.add(
                // A sync that starts reloading the service's catalog skips this fetch.
                Single.fromCallable { ServiceSyncHelper.update(service, false).changed }
                    .flatMap {
                        @Suppress("UNCHECKED_CAST")
                        (loader(it) as Single<List<Publication2>>)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onLoaded(it) }, { onError(it) })
            )
        }
        return catalogState
    }
}
