package app.catalog2

import app.account.Resource
import app.account.StringResolver
import app.di3.AppContext
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The sources (publications) of a service's catalog that a channel list offers: [sourcesResource]
 * holds the whole catalog, [filteredResource] the publications it shows. Both are empty until
 * the first request, so the first request goes out.
 */
class CatalogRepository(val resources: StringResolver) {

    val disposables = CompositeDisposable()
    val requestDisposables = CompositeDisposable()

    var sourcesResource: Resource<List<Publication2>> = Resource.Empty()
    var filteredResource: Resource<List<Publication2>> = Resource.Empty()

    /** The service's catalog, fetched on the io scheduler and delivered on the main thread. */
    fun getSources(service: Service): Single<List<Publication2>> =
        AppContext.instance().catalogService().loadCatalog(service)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
