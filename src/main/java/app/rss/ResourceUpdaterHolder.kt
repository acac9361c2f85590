package app.rss

import app.account.Resource
import app.account.StringResolver
import app.catalog3.CollectionRequests
import app.di3.AppContext
import app.ui2.toError
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds the publications RSS feed: the feeds of the app's RSS collections (every collection but
 * the type 2 category ones), cached per service, and the last feed and item states.
 */
class ResourceUpdaterHolder(private val resourcesManager: StringResolver) {

    /** Subscriptions of the feed requests; the owner disposes them when it is cleared. */
    val disposables = CompositeDisposable()

    /** Feeds already loaded, by service name. */
    val feedCache = HashMap<String, List<String>>()

    var feedResource: Resource<List<String>> = Resource.Empty()

    var itemsResource: Resource<List<String>> = Resource.Empty()

    /**
     * The service's feeds, from the cache when loaded before. A failure arrives as an error
     * resource, never as a stream error. Delivered on the main thread.
     */
    fun load(service: Service): Single<Resource<List<String>>> {
        val cached = synchronized(feedCache) { feedCache[service.getName()] }
        if (cached != null) {
            return Single.just(Resource.SuccessResource(cached, false))
        }
        val appName = AppContext.getInstance().getAppConfiguration().settings.appName
        return CollectionRequests.fetchUserCollections(service, appName)
            .map { json ->
                val feeds = ArrayList<String>()
                for (element in json.asJsonArray) {
                    val collection = Collection(element.asJsonObject)
                    val feed = collection.path ?: collection.slug
                    if (collection.type != 2 && feed != null) {
                        feeds.add(feed)
                    }
                }
                synchronized(feedCache) { feedCache[service.getName()] = feeds }
                Resource.SuccessResource<List<String>>(feeds, false) as Resource<List<String>>
            }
            .onErrorReturn { it.toError(resourcesManager) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
