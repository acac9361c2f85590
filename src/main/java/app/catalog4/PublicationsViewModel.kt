/*
 * Drives the publications screen by merging a newspaper catalog request, the hub's own catalog and
 * the latest issues for each cid into the hubState LiveData, and an RSS feed into rssFeedState.
 * loadNewspapers builds a NewspaperFilter from the mode flags and hands it to catalogLoader.
 * handleCatalogResult then registers the hub catalog observer again and runs NewspaperListLoader
 * off the main thread, and LoadNewspapersAction applies its result. onCatalogLoaded keeps a
 * catalog that comes before the hub state in waitingCatalog. updateHubItems fills in latestIssues
 * one cid at a time and publishes only once every hub newspaper has an entry. onCleared disposes
 * the subscription containers and clears the caches this model owns.
 */
package app.catalog4

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.library2.ConsumerAdapter
import app.listeners2.CallbackAdapter
import app.collections2.CollectionViewModel
import app.config.AppConfiguration
import app.config.AppConfiguration.FeedType
import app.config.AppSettings
import app.di3.AppContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.flowable.FlowableRetryWhen
import app.functional.IssuePresenter
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.fuseable.FuseToFlowable
import app.hub.HubState
import app.library2.BaseViewModel
import library.LibraryRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import app.observers.CallbackObserver
import observers.ConsumerObserver
import app.retry.RetryFunction
import app.retry.RetryHandler
import app.rss.ResourceUpdaterHolder
import app.rss.RssFeedCallback
import app.rxutils.subscribeQuietly
import app.search2.LatestIssuesRepository
import app.search2.NewspaperCatalogCache
import app.settings.notifications.NotificationPermissionChecker
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableFromPublisher
import io.reactivex.internal.operators.completable.CompletableToFlowable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import app.account.Resource
import app.account.StringResolver
import app.account.dataOrNull
import app.utils.toEmpty
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

// View model of the publications screen: loads the newspaper catalog, the hub and the RSS feed.
class PublicationsViewModel(
    val resourcesManager: StringResolver,
    val showRequestNotificationPermissionUseCase: NotificationPermissionChecker,
    val userSettings: AppSettings,
    val appConfiguration: AppConfiguration,
    val newspaperProvider: LibraryRepository,
    val serviceManager: ServiceManager
) : BaseViewModel() {

    var selectedCollection: Collection? = null

    var loaded: Boolean? = null

    // search text
    var searchText: String? = null

    /**
     * Replaced in handleCatalogResult when the first catalog cid differs from its cid; onCleared
     * disposes both of its disposable containers.
     */
    var cidSubscriptions: IssuePresenter? = null

    var pendingRefresh: Boolean? = null

    // The hub's catalog that came before the hub state was set.
    var waitingCatalog: Resource<List<Publication2>>? = null

    // The one observer of the hub's catalog state, removed when the model is cleared.
    private val catalogObserver = Observer<Resource<List<Publication2>>> { onCatalogLoaded(it) }

    val disposables3 = CompositeDisposable()

    // The home screen's bus subscriptions, made once per model and kept until it is cleared.
    val disposables2 = CompositeDisposable()

    // Whether the home screen shows no feed (its "no_feed" argument, or no feed configured).
    var hideFeed = false

    /**
     * ReloadIfNotOpenedLambda skips reloads while this is Opened; None and Closed both let them
     * run.
     */
    var state = PanelState.None

    /**
     * Read once at construction; onCatalogLoaded reads the configuration flag again on each call
     * instead.
     */
    val favoritesEnabled: Boolean = appConfiguration.publications.favoritesEnabled

    /**
     * loadNewspapers asks it for a catalog for each filter; reload clears it first so that a fresh
     * request is made.
     */
    val catalogLoader = NewspaperCatalogCache(null)

    // limits publications latest issues feed
    val latestIssuesLimiter =
        LatestIssuesRepository(
            resourcesManager.context.resources.getInteger(R.integer.publications_latest_issues_count)
        )

    val pubHubConfig = appConfiguration.hub.sortType

    /**
     * Initialized during construction; when a current service exists, its observation is
     * subscribed into the source's own disposables, which onCleared disposes.
     */
    val hubDataSource = CollectionViewModel(resourcesManager, appConfiguration).apply {
        initialize("", null, null)
        serviceManager.getCurrentService()?.let {
            disposables.add(subscribeQuietly(observeService(it, null)))
        }
    }

    /**
     * Starts true, so the first loadNewspapers uses the latest-issue-dates filter sorted by date,
     * and ComputeEmptyStateLambda reports not empty.
     */
    var latestIssueMode: Boolean = true

    // true when the first hub section is of type All
    val allTypeOem = PubHubConfiguration.oem_home.items.firstOrNull()?.type == Type.All

    // holds state of hub
    val hubState = MutableLiveData<Resource<HubState>>()

    /**
     * Holds the RSS feed and item resources, a feed cache and its own disposables; onCleared
     * disposes those and clears the cache.
     */
    val publicationsResource = ResourceUpdaterHolder(resourcesManager)

    val rssFeedState = MutableLiveData<Resource<List<String>>>()

    /**
     * Set to Pending by reload, by resetAndReload and by EmitOrUpdateBookmarks with kind 0.
     */
    val uiEvents = MutableLiveData<AccessResult>()

    /**
     * Posted only while the hub has no newspapers: true when the filtered catalog holds more than
     * one publication.
     */
    val multipleCatalogs: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    val itemCount: MutableLiveData<Int> = MutableLiveData<Int>()

    /**
     * Every container and cache this model owns is released here, before the base class cleans up
     * its own state.
     */
    override fun onCleared() {
        disposables3.dispose()
        disposables2.dispose()
        val resource = publicationsResource
        resource.disposables.dispose()
        synchronized(resource.feedCache) { resource.feedCache.clear() }
        catalogLoader.clearCache()
        latestIssuesLimiter.clear()
        // catalogObserver is registered with observeForever, which has no lifecycle owner, so it
        // stays attached to catalogState until it is removed by hand.
        hubDataSource.catalogState.removeObserver(catalogObserver)
        hubDataSource.disposables.dispose()
        cidSubscriptions?.apply {
            disposables.dispose()
            retryDisposables.dispose()
        }
        super.onCleared()
    }

    /**
     * The callable runs on the loading threads. Failures go through FlowableRetryWhen with a
     * RetryHandler bound to this model.
     */
    fun buildCatalogStream(): CompletableFromPublisher<*> {
        val source = CompletableFromAction(ServiceLoadTask(this)).subscribeOn(Schedulers.io())
        // RetryHandler receives this model and the value 1; RetryFunction adapts it into the
        // handler that retryWhen expects.
        val retryFunction = RetryFunction(RetryHandler(this, 1))
        // scalar sources convert directly, any other source is wrapped
        val flow = if (source is FuseToFlowable<*>) source.fuseToFlowable() else CompletableToFlowable<Any>(source)
        // retryWhen subscribes to flow again each time the retry publisher emits after a failure;
        // the completable ends when flow completes or when the retry publisher ends or fails.
        return CompletableFromPublisher(FlowableRetryWhen(flow, retryFunction))
    }

    /**
     * Acts only for the PublicationsRSSFeed feed type: it sets Loading right away, and the
     * callback later uses postValue, so the result may arrive on any thread.
     */
    fun loadRssFeeds() {
        if (appConfiguration.catalog.feedType == FeedType.PublicationsRSSFeed) {
            rssFeedState.setValue(Resource.LoadingResource())
            val completion: (Resource<List<String>>) -> Unit = { rssFeedState.postValue(it) }
            val holder = publicationsResource
            // The service comes from AppContext's service manager rather than the injected one;
            // with no current service, rssFeedState stays Loading.
            val service = AppContext.getInstance().getServiceManager().getCurrentService()
            if (service != null) {
                val request = holder.load(service)
                val observer = CallbackObserver(CallbackAdapter(RssFeedCallback(completion, holder)))
                request.subscribe(observer)
                // Tracking the observer in the holder's disposables lets onCleared cancel a
                // request that is still running.
                holder.disposables.add(observer)
            }
        }
    }

    // starts loading the newspapers for the current filter mode
    fun loadNewspapers() {
        // With no current service, nothing is loaded and no state changes.
        val service = serviceManager.getCurrentService() ?: return
        val data = resourcesManager

        var string = data.getString(R.string.newspaper_details_label)
        // An empty details label falls back to the placeholder label.
        if (string.length == 0) {
            string = data.getString(R.string.newspaper_details_label_placeholder)
        }

        val hubSection = PubHubConfiguration.oem_home.items.firstOrNull()
        // True only when a first hub section exists and its cid filter is All; with no sections,
        // both restrictions below are switched on.
        val allCids = hubSection?.cidFilter is CidFilter.All

        // Latest-issue mode takes priority over favorites. For example, latestIssueMode false,
        // favoritesEnabled true and feed type None give a Favorites filter sorted by Order.
        when {
            latestIssueMode -> {
                NewspaperFilter(NewspaperFilter.FilterOption.LatestIssueDates).apply {
                    sortType = NewspaperFilter.SortType.Date
                }
            }
            favoritesEnabled -> {
                NewspaperFilter(NewspaperFilter.FilterOption.Favorites).apply {
                    sortType =
                        when (appConfiguration.catalog.feedType) {
                            FeedType.None -> NewspaperFilter.SortType.Order
                            else -> NewspaperFilter.SortType.Date
                        }
                }
            }
            else -> {
                NewspaperFilter(NewspaperFilter.FilterOption.All).apply {
                    sortType = NewspaperFilter.SortType.Order
                }
            }

        }.apply {

            // Whichever filter was chosen is then bound to the service, the title label and the
            // hub restrictions in this one place.
            setService(service)
            title = string
            serviceKey = service.getServiceKey()
            restrictToCids = !allCids
            restrictToHub = !allCids

        }.also { filter ->
            val loader = catalogLoader.getOrLoadCatalog(filter) { handleCatalogResult(it, filter) }
            // A non-null return is handled right away, the same way as a result delivered through
            // the callback.
            if (loader != null) {
                handleCatalogResult(loader, filter)
            }
        }
    }

    // resets the catalog loader and requests the catalog again
    fun reload() {
        // Clearing first means loadNewspapers cannot reuse a stored catalog result.
        catalogLoader.clearCache()
        loadNewspapers()
        uiEvents.setValue(AccessResult.Pending())
    }

    // stores the latest issues of one hub cid and publishes the hub once every cid has its issues
    @Synchronized
    fun updateHubItems(
        result: Resource<List<Publication2>>,
        serviceAndCid: Pair<Service, String>
    ) {
        // A result requested for a service that is no longer current is ignored.
        val service = serviceManager.getCurrentService()
        if (serviceAndCid.first != service) {
            return
        }

        // An error for any single cid turns the whole hub state into an error; loading results
        // change nothing.
        if (result is Resource.ErrorResource) {
            hubState.setValue(Resource.ErrorResource("", true))
        }
        if (result is Resource.SuccessResource) {
            val currentState = hubState.value.dataOrNull()
            if (currentState != null) {
                // latestIssues is changed in place on the current HubState, and a repeated cid
                // replaces its earlier list.
                currentState.latestIssues.put(
                    serviceAndCid.second,
                    result.data.map {
                        HubItem.Newspaper(it, false)
                    })
                // For example, with hub cids A and B, A's result is stored without publishing and
                // B's result publishes; with no hub newspapers, all() is true and the first result
                // publishes.
                val allUpdated = currentState.hubNewspapers.all {
                    currentState.latestIssues[it.newspaper.cid] != null
                }
                if (allUpdated)
                    hubState.setValue(Resource.SuccessResource(currentState, false))
            } else {
                hubState.setValue(Resource.ErrorResource("", true))
            }
        }
    }

    /**
     * Receives the hub's catalog through catalogObserver.
     */
    fun onCatalogLoaded(result: Resource<List<Publication2>>) {
        val hubModel = hubState.value?.dataOrNull()
        // A catalog that comes before the hub has its state waits for it (LoadNewspapersAction applies it).
        if (hubModel == null && result is Resource.SuccessResource) {
            waitingCatalog = result
            return
        }
        var list = result.dataOrNull()
        if (list != null) {
            // Counts hub newspapers, not catalog entries.
            val multipleCids = (hubModel?.hubNewspapers?.size ?: 0) > 1
            if (hubModel != null) {
                if (appConfiguration.publications.favoritesEnabled) {
                    // keep one entry per cid when that still leaves more than one
                    val unique = list.distinctBy { it.cid }
                    // For example, cids A, A, B become A, B, while A, A stays as it is, because
                    // removing duplicates would leave a single entry.
                    if (unique.size > 1) {
                        list = unique
                    }
                }
                hubModel.newspapers = list.map {
                    // The flag is true unless latest-issue mode is on and the hub has at most one
                    // newspaper.
                    HubItem.Newspaper(it, !latestIssueMode || multipleCids)
                }
            }
        }

        // Failed results and a missing hub model also reach this line, wrapped by withData.
        hubState.setValue(result.withData(hubModel))
    }

    fun handleCatalogResult(
        result: Resource<List<Publication2>>,
        filter: NewspaperFilter
    ) {
        val list = result.dataOrNull()
        if (list != null) {

            // load filter newspapers without overriding hub items
            val currentHub = hubState.value?.dataOrNull()
            if (currentHub == null || currentHub.hubNewspapers.isEmpty()) {
                multipleCatalogs.postValue(list.size > 1)

                // reset the presenter when the first cid changes
                list.firstOrNull()?.let { first ->
                    if (cidSubscriptions?.cid != first.cid) {
                        cidSubscriptions = IssuePresenter(first.cid, latestIssuesLimiter)
                    }
                }

                val feedType = appConfiguration.catalog.feedType
                if (feedType != FeedType.PublicationsRSSFeed && feedType != FeedType.None) {
                    // Applies to any feed type other than the RSS feed and no feed.
                    // Re-registered so that each call gets the current catalog, as a new observer did.
                    hubDataSource.catalogState.removeObserver(catalogObserver)
                    hubDataSource.catalogState.observeForever(catalogObserver)
                }
            }

            // NewspaperListLoader runs on the computation scheduler, and LoadNewspapersAction
            // receives its result on the main thread, where setValue is allowed.
            val task = SingleFromCallable(NewspaperListLoader(this, list, filter))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
            // ON_ERROR_MISSING gives this observer no error handling, so a loader error goes to
            // RxJava's global error handler.
            val observer = ConsumerObserver(ConsumerAdapter(LoadNewspapersAction(this)), Functions.ON_ERROR_MISSING)
            task.subscribe(observer)
            disposables.add(observer)

        } else if (result is Resource.Empty) {
            hubState.setValue(toEmpty(hubState.value))
        } else if (result is Resource.ErrorResource) {
            // An error replaces any hub data; loading results match no branch and leave the hub
            // state as it is.
            hubState.setValue(Resource.ErrorResource("", true))
        }
    }

    // a change reported while the panel is Closed refreshes the newspapers, as closing it does
    fun onPanelClosed() {
        loadNewspapers()
    }

    fun resetAndReload() {
        // Unlike reload, this clears the latest-issues limiter but not the catalog cache, so
        // loadNewspapers may get a cached catalog.
        latestIssuesLimiter.clear()

        // refresh newspapers
        loadNewspapers()
        uiEvents.setValue(AccessResult.Pending())

        // refresh rss feed
        publicationsResource.run {
            // Both resources are set to Loading before loadRssFeeds; when the feed type is not the
            // RSS feed, they stay Loading.
            feedResource = Resource.LoadingResource()
            itemsResource = Resource.LoadingResource()
        }
        loadRssFeeds()

    }

    /**
     * None is the starting value.
     */
    enum class PanelState {
        None,
        Opened,
        Closed
    }
}
