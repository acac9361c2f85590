/*
 * Backs a collections screen with three LiveData streams: the first publication matching a cid,
 * the collection list for one publication or for the whole app, and the catalog for the
 * publications hub. initialize stores the screen's arguments once and starts the catalog lookup.
 * It then either publishes the given collections directly or falls back to refresh, which loads
 * them through fetchCollections while collectionLiveData is still Empty. Subscriptions made in
 * initialize and refresh go into disposables, which onCleared disposes. observeService instead
 * returns its Single, so its subscription belongs to the caller.
 */
package app.collections2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.Resource
import app.account.StringResolver
import app.cache.CacheReader
import repository.CacheRepository
import app.cache.CacheWriter
import app.catalog3.CollectionRequests
import app.data.CollectionSource
import app.config.AppConfiguration
import app.config.AppConfiguration.TopNewsMode.MULTIPLE_RSS
import app.config.AppConfiguration.TopNewsMode.MULTIPLE_RSS_ONLY_HAMBURGER
import app.config.AppConfiguration.TopNewsMode.MULTIPLE_RSS_ONLY_TABS
import app.di3.AppContext
import app.gallery.ServiceProvider
import app.feed.FeedItemFactory.fetchOwnerName
import app.ui2.toError
import strings.isNotNullOrBlank
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication2 as Publication
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionViewModel(
        private val resourcesManager: StringResolver,
        appConfiguration: AppConfiguration
) : ViewModel() {

    /**
     * Holds the observers from initialize and refresh, so that pending loads stop writing to
     * LiveData once onCleared disposes them.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Set only on the first initialize call. refresh passes it to fetchCollections, where null or
     * empty means app-wide collections.
     */
    private var cid: String? = null
    private var title: String? = null
    private var collections: List<Collection>? = null
    /**
     * Read once at construction, so later changes to the settings are not reflected.
     */
    val isEnabled = appConfiguration.settings.collectionsEnabled
    private val appConfiguration = appConfiguration
    val catalogLiveData = MutableLiveData<Resource<out Publication>>()
    val collectionLiveData = MutableLiveData<Resource<out CollectionSource>>()
    /** The service's catalog, as the publications hub reads it; filled by observeService. */
    val catalogState = MutableLiveData<Resource<List<Publication>>>(Resource.Empty())

    /**
     * Starting from Empty matters: refresh only loads while collectionLiveData holds an Empty
     * value.
     */
    init {
        collectionLiveData.setValue(Resource.Empty())
        catalogLiveData.setValue(Resource.Empty())
    }

    /**
     * A non-empty publicationId loads that owner's collections through fetchOwnerName. Otherwise
     * the app's collections are read from the cache or the network, filtered by mode and wrapped
     * in a CollectionSource named after the app. Work runs on the io scheduler, results arrive on
     * the main thread, and nothing happens until the Single is subscribed to.
     */
    fun fetchCollections(service: Service, publicationId: String?): io.reactivex.Single<CollectionSource> {
        val source: io.reactivex.Single<CollectionSource> = if (!publicationId.isNullOrEmpty()) {
            fetchOwnerName(service, publicationId)
        } else {
            val appName = appConfiguration.settings.appName
            // The app name in the key gives each app its own cached list.
            val collectionsKey = "collections_temporary_cache_$appName"
            var request: io.reactivex.Single<JsonElement>

            // Served from the cache while it is younger than one hour
            request = if (CacheRepository.isFresh(3600000L, collectionsKey)) {
                io.reactivex.internal.operators.single.SingleFromCallable(CacheReader(collectionsKey))
            } else {
                // The raw JSON reaches downstream first and is then handed to CacheWriter under
                // the same key, so a later call can read it back through CacheReader.
                io.reactivex.internal.operators.single.SingleDoAfterSuccess(
                        CollectionRequests.fetchUserCollections(service, appName),
                        CacheWriter(AppContext.instance().cache, true, collectionsKey)
                )
            }

            val parsed = io.reactivex.internal.operators.single.SingleMap(request) { jsonElement: JsonElement ->
                var category = appConfiguration.settings.defaultCategory
                // A null or empty default category falls back to latest-news.
                if (category.isNullOrEmpty()) {
                    category = "latest-news"
                }
                val outCollections = ArrayList<Collection>()
                // If the response is not an array, or an element is not an object, the exception
                // thrown inside map makes the Single fail, and refresh turns that into an error
                // resource.
                val array = jsonElement.asJsonArray
                for (i in 0 until array.size()) {
                    val jsonObject = array.get(i).asJsonObject
                    val collection = Collection(jsonObject)
                    // Type 2 collections outside the default category are always kept,
                    // all others only in the multiple RSS modes
                    if (collection.type != 2 || collection.slug == category) {
                        if (appConfiguration.settings.topNewsMode == MULTIPLE_RSS ||
                                appConfiguration.settings.topNewsMode == MULTIPLE_RSS_ONLY_HAMBURGER ||
                                appConfiguration.settings.topNewsMode == MULTIPLE_RSS_ONLY_TABS) {
                            outCollections.add(collection)
                        }
                    } else {
                        outCollections.add(collection)
                    }
                }

                outCollections
            }
            val collections = io.reactivex.internal.operators.single.SingleMap(parsed) {
                CollectionSource(it).apply { name = appConfiguration.settings.appName }
            }
            collections
        }
        return source.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    /**
     * Runs its body only once per ViewModel. When this.cid is already set, later calls, even with
     * new arguments, are ignored.
     */
    fun initialize(cid: String, title: String?, collections: List<Collection>?) {
        if (this.cid == null) {
            this.cid = cid
            this.collections = collections
            this.title = title

            // When filtering is disabled or cid is blank, catalogLiveData stays Empty.
            if (!appConfiguration.settings.filterDisabled && isNotNullOrBlank(cid)) {
                val searchOptions = createAllFilter()
                searchOptions.cid = this.cid
                catalogLiveData.setValue(Resource.LoadingResource())
                val request =
                    AppContext.instance()
                        .catalogRepository()
                        .loadNewspapers(searchOptions)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val fetchDisposable = io.reactivex.internal.observers.ConsumerSingleObserver<List<Publication>>(
                    {
                        // Only the first matching publication is published. A null or empty list
                        // becomes an error resource with an empty message.
                        if (it != null && it.size > 0) {
                            val publication =
                                it.first()
                            catalogLiveData.setValue(Resource.SuccessResource(publication, false))
                        } else {
                            catalogLiveData.setValue(Resource.ErrorResource("", false))
                        }
                    },
                    {
                        // The throwable is turned into an error resource through resourcesManager.
                        catalogLiveData.setValue(it.toError(resourcesManager))
                    }
                )
                request.subscribe(fetchDisposable)

                disposables.add(fetchDisposable)
            }

            val title = this.title
            val collections = this.collections
            // A title and a collection list passed together are shown as they are, with the title
            // as the source name. If either is missing, refresh loads the collections using
            // this.cid as the publication id.
            if (title != null && collections != null) {
                collectionLiveData.setValue(Resource.SuccessResource<CollectionSource>(CollectionSource(collections).apply { name = title }, false))
            } else {
                refresh()
            }
        }
    }

    /**
     * Loads the service's catalog (only the given cid's publications when one is given) into
     * catalogState, delivered on the main thread. Nothing loads until the result is subscribed to.
     */
    fun observeService(service: Service, cid: String?): io.reactivex.Single<List<Publication>> {
        val searchOptions = createAllFilter()
        searchOptions.cid = cid
        return AppContext.instance()
            .catalogRepository()
            .loadNewspapers(searchOptions)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { catalogState.setValue(Resource.LoadingResource(catalogState.value?.data)) }
            .doOnSuccess { catalogState.setValue(Resource.SuccessResource(it, false)) }
            .doOnError { catalogState.setValue(it.toError(resourcesManager)) }
    }

    /**
     * Does nothing without a current service, or when collectionLiveData is already loading,
     * loaded or failed. Because nothing here resets it to Empty, a failed load is not retried by
     * later calls.
     */
    fun refresh() {
        val service = ServiceProvider.getService()
        if (service != null) {
            if (collectionLiveData.value is Resource.Empty<*>) {
                collectionLiveData.setValue(Resource.LoadingResource())
                val request = fetchCollections(service, cid)
                val fetchDisposable = io.reactivex.internal.observers.ConsumerSingleObserver<CollectionSource>(
                    {
                        collectionLiveData.setValue(Resource.SuccessResource(it, false))
                    },
                    {
                        collectionLiveData.setValue(it.toError(resourcesManager))
                    }
                )
                request.subscribe(fetchDisposable)
                disposables.add(fetchDisposable)
            }
        }
    }

    override fun onCleared() {
        // Disposing before super stops any callback from setting LiveData after the ViewModel is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }


}
