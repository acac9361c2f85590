/*
 * Backs the publication hub screen by loading one publication and its masthead, its latest issues,
 * its supplements and regional editions, and the reader's subscription and bundle state, then
 * publishing each result through LiveData fields for the view. loadIssues is the entry point: it
 * builds the issue pager, hooks the cached latest-issues stream, listens on the app event bus and
 * prepares the order state that the subscribe button and access checks read. Service-related bus
 * events rebuild that order state and reload the subscription status. Rx work is collected in two
 * CompositeDisposables, and the forever-observer on currentService is held in a field, so
 * onCleared can release all of it.
 */
package publications.hub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import app.bundles.BundleCatalog
import app.bundles.BundleStatus
import app.bundles.hasMatchingBundle
import bundles.isActiveBundleAvailable
import app.account.OrderHelper
import app.account.Optional
import app.account.Resource
import app.account.StringResolver
import app.account.dataOrNull
import app.account.isLoading
import app.account.isSuccessOrError
import app.account.zip
import app.config.AppConfiguration
import app.functional.IssuePresenter
import app.gallery.ServiceProvider
import app.search2.LatestIssuesRepository
import app.search2.NewspaperCatalogCache
import app.settings.notifications.NotificationPermissionChecker
import app.articles2.ImageRef
import app.di3.AppContext
import bus.EventBus as AppEventBus
import library.LibraryRepository
import app.feed.FeedItemFactory as MastheadRepository
import app.events2.CatalogItemList
import app.events2.ServicePair
import app.events2.ServiceFlagEvent
import app.events2.ServiceEvent
import subscription.SubscriptionManager
import common.IndexedAction
import app.catalog3.MyNewspapersRepository
import app.catalog3.SubscriptionStatusLoader
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds screen state for a single publication; most results are exposed as LiveData, and the
 * collaborators passed in are used for bundles, configuration and service lookup.
 */
class PublicationViewModel(
    val bundleRepository: BundleCatalog,
    val resourcesManager: StringResolver,
    val appConfiguration: AppConfiguration,
    val showRequestNotificationPermissionUseCase: NotificationPermissionChecker,
    val serviceManager: ServiceManager
) : ViewModel() {

    /**
     * Descriptor of the publication to show; resolveService reads its preferredServiceName to pick
     * the service.
     */
    data class PublicationDetails(
        val cid: String?,
        val title: String?,
        val preferredServiceName: String?,
        val isSubscribeButtonEnabled: Boolean,
        val forceDownload: Boolean,
        val editionMode: Boolean,
        val date: String?
    )

    var serviceObserver: ServicePreferenceObserver? = null
    var resultObserver: Disposable? = null
    /**
     * Order state built by prepareRequest; it is null until the first call, and
     * updateSubscribeButton and canAccessIssues read it.
     */
    var currentRequest: OrderHelper.OrderState? = null
    /** The order of the publication shown, whose delivery state the auto-download switch shows. */
    val autoDownloadOrder: OrderHelper.OrderState?
        get() = currentRequest
    /**
     * The issues of the publication shown, as the latest-issues list last delivered them; turning
     * auto-download off while there are some asks the server to delete them too.
     */
    val autoDownloadItems = MutableLiveData<List<Publication2>>()
    /**
     * While true, canAccessIssues returns false whatever the subscription state is.
     */
    var isRefreshing = false
    /**
     * Set only by loadIssues; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var latestIssuesSubject: BehaviorSubject<Resource<List<Publication2>>>
    var publicationDetails: PublicationDetails? = null
    var issuesPager: IssuePresenter? = null
    /**
     * Read only when issueCache is first created, so it must be set before that first access to
     * widen the cache.
     */
    var lastIssueDate: Date? = null
    val minDays = 31
    /**
     * Property initializers run in order, and publicationDetails is still null here, so currentCid
     * and currentTitle start out null.
     */
    var currentCid: String? = publicationDetails?.cid
    var currentTitle: String? = publicationDetails?.title
    var searchText: String = ""
    /**
     * Created lazily so that lastIssueDate, if set early enough, decides how many days the cache
     * covers.
     */
    val issueCache: LatestIssuesRepository by lazy {
        // Cache enough days to reach back to the last known issue
        val sizeDays = if (lastIssueDate == null) minDays else {
            // A lastIssueDate in the future gives a negative difference, so maxOf falls back to
            // minDays.
            val diff = Date().time - (lastIssueDate?.time ?: 0)
            // Whole days, truncated: 86,400,000 ms per day. An issue 40 days and 5 hours old gives
            // 40, so the size is maxOf(31, 42) = 42, while one 10 days old gives maxOf(31, 12) =
            // 31.
            val daysFromLastIssue = (diff / (1000 * 60 * 60 * 24)).toInt()
            maxOf(minDays, daysFromLastIssue + 2)
        }
        LatestIssuesRepository(sizeDays)
    }
    /**
     * Starts as an empty resource so observers get a value before any load finishes.
     */
    val latestIssues = MutableLiveData<Resource<List<Publication2>>>().apply {
        value = Resource.Empty(false)
    }
    val isLocalSource = true
    val showsLatestIssues = true
    val newspaper = MutableLiveData<Publication2>()
    val newspapersLive = MutableLiveData<Resource<List<Publication2>>>().apply {
        value = Resource.Empty(false)
    }
    val uiState = MutableLiveData<BaseHolder>()
    val supplements = MutableLiveData<List<HubItem.Newspaper>>()
    val regionalEditions = MutableLiveData<List<HubItem.Newspaper>>()
    val isSubscribeEnabled = MutableLiveData<Boolean>()
    val isLoadingVisible = MutableLiveData<Boolean>()
    val hasError = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val favoriteStatus = MutableLiveData<FavoriteStatus>()
    val isFavorite = MutableLiveData<Boolean>(false)
    val subtitle = MutableLiveData<String>()
    val needsSignIn = MutableLiveData<Boolean>()
    val currentService = MutableLiveData<Service>()
    val subscriptions: CompositeDisposable = CompositeDisposable()
    val loadingTracker = MyNewspapersRepository()
    /**
     * Catalog service taken from the app context, not from the constructor; loadPublication goes
     * through it.
     */
    val hubService: LibraryRepository = AppContext.instance().catalogService()
    /** Where the details grid asks for the issues beyond the first page. */
    val loadMore = requests.LoadMoreRequests { issueCache }
    /** The base address of the issue thumbnails of the service shown; null until it is known. */
    var thumbnailKey: String? = null
    /** The publication shown. */
    val publicationId: String?
        get() = currentCid
    val loadingSubscriptions: CompositeDisposable = CompositeDisposable()
    /** The request of the latest favorite toggle; the next toggle disposes it. */
    var disposable: io.reactivex.internal.observers.CallbackCompletableObserver? = null
    /**
     * Checked by the bundle-items listener in loadIssues: a finished load raises needsSignIn only
     * while this flag is set.
     */
    val isFetching = AtomicBoolean(false)
    /**
     * Read once at construction; loadHubItems uses it when the catalog default order is not
     * forced.
     */
    val sortOrder = appConfiguration.hub.sortType
    val settingsObserver = ServiceStatusConsumer(this)
    /**
     * True only when single-issue mode is enabled and its type is something other than None;
     * loadHubItems then returns no supplements or editions.
     */
    val isSingleIssueMode: Boolean = run {
        val configuration = appConfiguration.hub
        configuration.singleIssueEnabled && configuration.singleIssueType != AppConfiguration.SingleIssueType.None
    }

    /**
     * The observer was added with observeForever, which has no lifecycle owner, so it has to be
     * removed by hand here or it would keep this model alive. Clearing both disposable sets stops
     * every pending load and bus listener. Touching issueCache will create the cache if it does
     * not exist yet.
     */
    override fun onCleared() {
        serviceObserver?.let { observer ->
            this.currentService.removeObserver(observer)
        }
        this.subscriptions.clear()
        this.loadingSubscriptions.clear()
        if (AppContext.instance().configuration().settings.isSyncEnabled) {
            AppContext.instance().mirovikController().stopTracking()
        }
        this.issueCache.clear()
        resultObserver?.dispose()
    }

    /**
     * Uses the preferred service named in publicationDetails when serviceManager knows it, and
     * otherwise falls back to the global default from ServiceProvider.
     */
    fun resolveService(): Service {
        val serviceName = this.publicationDetails?.preferredServiceName
        return serviceManager.findService(serviceName) ?: ServiceProvider.getService()
    }

    /**
     * Rebuilds the order for cid against the selected service, or the resolved one if none is
     * selected. It uses the service's cached subscription status when there is one, loads it
     * otherwise, and marks the order as subscribed when SubscriptionManager finds a subscription
     * for the pair.
     */
    fun prepareRequest(cid: String?) {
        val state = OrderHelper.OrderState()
        state.newspaperCode = cid
        val service = this.currentService.value ?: resolveService()
        state.service = service
        state.serviceInfo = service.subscriptionStatus ?: SubscriptionStatusLoader.loadSubscriptionStatus(service)
        state.isSubscribed = SubscriptionManager.findSubscription(state.service, state.newspaperCode) != null
        this.currentRequest = state
    }

    fun getSelectedService(): Service? = currentService.value

    fun loadMoreRequests(): requests.LoadMoreRequests = loadMore

    /**
     * Each listener below is observed on the main thread because its handler writes LiveData with
     * setValue or reads currentService.
     */
    fun loadIssues(cid: String) {
        this.issuesPager = IssuePresenter(cid, this.issueCache)
        val service = resolveService()
        val key = Pair(service, cid)
        // The subject is keyed by service and cid, so screens for the same pair share one cached
        // issue stream.
        this.latestIssuesSubject = this.issueCache.getSubject(key)
        this.subscriptions.add(app.catalog3.ImageUrlProvider.getThumbnails(service)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ thumbnailKey = it }, { Timber.d(it) }))
        val bus = AppEventBus.instance
        // A catalog list event reloads the publication and its masthead.
        this.subscriptions.add(bus.listen(CatalogItemList::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            loadPublication(cid)
        })
        this.subscriptions.add(bus.listen(OrderHelper.ServiceKey::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            loadSubscriptionStatus()
        })
        // The three service events below run the same three steps in order: rebuild the order,
        // reload the status, then refresh the button, which reads the order that was just rebuilt.
        this.subscriptions.add(bus.listen(ServicePair::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            prepareRequest(cid)
            loadSubscriptionStatus()
            updateSubscribeButton()
        })
        this.subscriptions.add(bus.listen(ServiceFlagEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            prepareRequest(cid)
            loadSubscriptionStatus()
            updateSubscribeButton()
        })
        this.subscriptions.add(bus.listen(ServiceEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            prepareRequest(cid)
            loadSubscriptionStatus()
            updateSubscribeButton()
        })
        this.subscriptions.add(this.bundleRepository.itemsState.subscribe { result ->
            if (result.isSuccessOrError) {
                if (this.isFetching.get()) {
                    this.needsSignIn.value = true
                }
            }
        })
        // Each emission updates both the issue list and the auto-download list, which is null when
        // the resource carries no data.
        this.subscriptions.add(this.latestIssuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
            this.latestIssues.postValue(result)
            this.autoDownloadItems.postValue(result.data)
        })
        // The action runs on an io thread, and its completion callback receives cid on the main
        // thread.
        this.subscriptions.add(
            Completable.fromAction(IndexedAction(1, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceCidRunnable(this, cid))
        )
        if (AppContext.instance().configuration().settings.isSyncEnabled) {
            this.subscriptions.add(AppContext.instance().mirovikController().subscribe(this.settingsObserver))
        }
        // The order must exist before updateSubscribeButton, which does nothing while
        // currentRequest is null.
        prepareRequest(cid)
        updateSubscribeButton()
        // A mutable cell holding the service resolved now; the observer gets the cell rather than
        // the value.
        val currentService = Ref.ObjectRef<Service?>()
        currentService.element = resolveService()
        val observer = ServicePreferenceObserver(currentService, cid, this)
        this.serviceObserver = observer
        this.currentService.observeForever(observer)
    }

    /**
     * Returns true only when every grant below is absent: all-issues config, refreshing, a grace
     * period with days left, a subscription, an active bundle, full access, an access code, and a
     * free title. Any single one of them makes the result false.
     */
    fun canAccessIssues(): Boolean {
        val request = this.currentRequest
        val status = request?.serviceInfo
        val allowAllIssues = this.appConfiguration.hub.allowAllIssues
        val isFree = this.newspaper.value?.isFree == true
        val isSubscribed = status?.isSubscribed() == true
        // Counts only when the grace flag is set and graceDays is positive; a grace period with
        // zero days does not count.
        val hasValidEntitlement = status?.let { it.inGracePeriod && it.graceDays > 0 } == true
        val keys = mutableListOf<String>()
        this.currentCid?.let { keys.add(it) }
        val editionNewspaper = this.newspaper.value
        // The parent cid goes to the front, so for edition "B" with parent "A" the keys are ["A",
        // "B"].
        if (editionNewspaper != null && editionNewspaper.hasParentIssue()) {
            editionNewspaper.parentCid?.let { keys.add(0, it) }
        }
        var hasBundleEntitlement = false
        // Stops testing once one entitlement matches an owned bundle. Each entitlement is cast to
        // BundleStatus, and an entitlement of another type would throw ClassCastException.
        status?.entitlements?.forEach { entitlement ->
            if (!hasBundleEntitlement) {
                val ownedBundles = this.bundleRepository.bundlesState.value?.data
                hasBundleEntitlement = ownedBundles?.let { bundles ->
                    bundles.filter { it.bundleId.toString() == (entitlement as BundleStatus).bundleId }.hasMatchingBundle(keys, true)
                } ?: false
            }
        }
        val availableBundleKeys = this.bundleRepository.itemsState.value?.data
        val resolvedBundleStatus = availableBundleKeys?.let {
            it.isActiveBundleAvailable(keys, true, this.bundleRepository.bundlesState.value.dataOrNull())
        } ?: false
        // Subscription-state bundles and entitlement matches are consulted only when the
        // available-bundles check fails.
        val isBundleActive = if (!resolvedBundleStatus) {
            val fallbackStatus = this.bundleRepository.subscriptionState.value?.data
            val fallbackMatch = fallbackStatus?.let { it.hasMatchingBundle(keys, true) } ?: false
            fallbackMatch || hasBundleEntitlement
        } else {
            true
        }
        val hasAccess = status != null && status.isFullAccess
        val isOffline = this.appConfiguration.hub.accessCode.isNotEmpty()
        val canAccess = !allowAllIssues && !this.isRefreshing && !hasValidEntitlement && !isSubscribed && !isBundleActive && !hasAccess && !isOffline && !isFree
        return canAccess
    }

    /**
     * Returns the supplements or regional editions of pub as hub items. Load errors become an
     * empty list, so the section shows nothing instead of failing the Single.
     */
    fun loadHubItems(pub: Publication2, section: HubSection): Single<List<HubItem.Newspaper>> {
        if (this.isSingleIssueMode) {
            return Single.just(emptyList())
        }
        // The filter is narrowed to the section and, when pub names a service that the manager
        // knows, to that service.
        val factory = createAllFilter()
        val isRegionalEdition: Boolean
        when (section) {
            HubSection.SUPPLEMENTS -> {
                factory.supplementOf = pub
                isRegionalEdition = false
            }
            HubSection.REGIONAL_EDITIONS -> {
                factory.regionalEditionOf = pub
                isRegionalEdition = true
            }
        }
        pub.getServiceName()?.let { serviceName ->
            AppContext.instance().serviceManager().findService(serviceName)?.let { service ->
                factory.setService(service)
            }
        }
        factory.hubMode = true
        // The server-side sort comes from catalog config; the client-side sort below is applied
        // afterwards.
        factory.sortType = if (appConfiguration.catalog.sortByOrder) NewspaperFilter.SortType.Order else NewspaperFilter.SortType.Rate
        return AppContext.instance().catalogService().loadNewspapers(factory).map { items ->
            if (AppContext.instance().configuration().catalogSettings.useDefaultOrder) {
                items.sortedWith(LibraryRepository.DefaultComparator())
            } else {
                val sortType = this.sortOrder
                when (sortType) {
                    AppConfiguration.HubSortType.Default -> items.sortedWith(LibraryRepository.DefaultComparator())
                    AppConfiguration.HubSortType.Date -> items.sortedWith(LibraryRepository.DateComparator())
                    else -> items.sortedWith(LibraryRepository.PriorityComparator().then(LibraryRepository.DefaultComparator()))
                }
            }
        }.map { items ->
            items.map { item ->
                HubItem.Newspaper(item, true, isRegionalEdition, false)
            }
        }.onErrorReturn { _ ->
            emptyList()
        }
    }

    /**
     * Reloads bundles and calls onComplete once, when both the availability and the subscription
     * streams have emitted and their zipped result is a success or an error.
     */
    fun refreshBundles(onComplete: () -> Unit) {
        var completionAction: (() -> Unit)? = onComplete
        try {
            // Clearing first drops the listener of any earlier refresh, so an older callback
            // cannot fire after a newer one has started.
            val subscriptions = this.loadingSubscriptions.apply { clear() }
            this.bundleRepository.load()
            val availabilityObservable = this.bundleRepository.itemsState
            val statusObservable = this.bundleRepository.subscriptionState
            // combineLatest emits only after each source has emitted at least once, then again on
            // every later change.
            Observable.combineLatest(
                availabilityObservable,
                statusObservable,
                BiFunction { res1: Resource<*>, res2: Resource<*> -> (res1 as Resource<Any?>).zip(res2 as Resource<Any?>) }
            ).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
                if (result.isSuccessOrError) {
                    completionAction?.invoke()
                    // Nulled so later emissions from the still-live streams cannot call onComplete
                    // again.
                    completionAction = null
                }
            }.also { disposable ->
                subscriptions.add(disposable)
            }
        } catch (exception: Exception) {
            Timber.d(exception)
            // If starting the load throws, the caller still gets its callback, so a spinner
            // waiting on it can stop.
            onComplete()
        }
    }

    /**
     * Fetches the publication and its masthead together. A missing or failing masthead becomes an
     * empty Optional so it cannot fail the zip, and only a publication error sets hasError.
     */
    fun loadPublication(cid: String?) {
        val bundleObservable = this.hubService.loadPublication(cid).map { Optional(it) }
        val mastheadObservable = MastheadRepository.fetchMastheads(resolveService(), cid ?: "")
            .map { mh -> if (mh == null) Optional.EMPTY as Optional<ImageRef> else Optional(mh) }
            .onErrorReturn { Optional.EMPTY as Optional<ImageRef> }
        Single.zip(
            bundleObservable,
            mastheadObservable,
            BiFunction { newspapers: Optional<Publication2>, masthead: Optional<ImageRef> ->
                newspapers.value?.download = masthead.value
                newspapers
            }
        ).subscribe { result, error ->
            if (error != null) {
                Timber.d(error)
                this.hasError.postValue(true)
            }
            if (result != null) {
                val newspaper = result.value
                if (newspaper != null) {
                    // Publishing the newspaper also resets favoriteStatus from its hidden flag and
                    // title.
                    this.newspaper.value = newspaper
                    this.favoriteStatus.value = FavoriteStatus(newspaper.isHidden, newspaper.title ?: "", false)
                    val service = resolveService()
                    if (cid != null) {
                        val key = Pair(service, cid)
                        val cachedResult = this.issueCache.getSubject(key).value
                        val issues = cachedResult.dataOrNull()
                        // Starts the first page only when the cache has no issues and is not
                        // already loading, so repeated calls do not stack requests for the same
                        // service and cid.
                        if (issues.isNullOrEmpty() && !cachedResult.isLoading) {
                            this.issueCache.loadFirstPage(key)
                        }
                    }
                }
            }
        }.also { disposable ->
            this.subscriptions.add(disposable)
        }
    }

    /**
     * Only a successful, non-empty result is used; it picks the newest issue with
     * IssueDateComparator and loads that cid's issues.
     */
    fun handleNewspapers(result: Resource<List<Publication2>>?) {
        if (result is Resource.SuccessResource) {
            if (result.data.isNotEmpty()) {
                val sortedItems = result.data.sortedWith(IssueDateComparator)
                val latestItem = sortedItems.first()
                this.currentCid = latestItem.cid
                this.currentCid?.let { cid ->
                    loadIssues(cid)
                }
            }
        }
    }

    /**
     * With a known cid the issues load directly. Otherwise it asks the catalog for the latest
     * issue dates of the default service, and does nothing when there is no default service.
     */
    fun loadLatestNewspaper() {
        val cid = this.currentCid
        if (cid != null) {
            loadIssues(cid)
        } else {
            val service = ServiceProvider.getService()
            if (service != null) {
                val filter = NewspaperFilter(NewspaperFilter.FilterOption.LatestIssueDates).apply {
                    sortType = NewspaperFilter.SortType.Date
                    setService(service)
                    setMode(mode)
                    setServiceId(service.getId())
                    latestIssuesOnly = true
                }
                val catalogCache = NewspaperCatalogCache(null)
                val result = ResourceForwarder(this)
                // A result returned at once is handled here; a null return leads to no further
                // step in this method.
                catalogCache.getOrLoadCatalog(filter, result)?.let { issueResult ->
                    handleNewspapers(issueResult)
                }
            }
        }
    }

    /**
     * On the fallback path it activates a subscription for the current order and shows the
     * returned title as the subtitle, or hasError if it fails. Without an order nothing happens,
     * and the non-fallback path sets hasError directly.
     */
    fun loadEditionTitle(isFallback: Boolean) {
        if (isFallback) {
            val request = this.currentRequest
            if (request != null) {
                SubscriptionManager.addSubscription(request.service, request.newspaperCode, object : SubscriptionManager.ActivationCallback {
                    override fun onSuccess(title: String?) {
                        subtitle.value = title ?: ""
                    }

                    override fun onFailure() {
                        hasError.value = true
                    }
                }, false, true, true)
            }
        } else {
            this.hasError.value = true
        }
    }

    /**
     * Republishes the publication shown, so the details list rebinds and its auto-download switch
     * shows the order's current state.
     */
    fun refreshAutoDownload() {
        // LiveData notifies observers on every setValue, even with an equal value, so this forces
        // a rebind.
        newspaper.value = newspaper.value
    }

    /**
     * The button state mirrors the order's subscribed flag and stays as it was while there is no
     * order.
     */
    fun updateSubscribeButton() {
        this.currentRequest?.let { request ->
            this.isSubscribeEnabled.value = request.isSubscribed
        }
    }

    /**
     * Loads the status for the selected service, or the resolved one if none is selected, and
     * passes each emission to ResultHandler. The subscription is kept in subscriptions so
     * onCleared stops it.
     */
    fun loadSubscriptionStatus() {
        val service = this.currentService.value ?: resolveService()
        val handler = ResultHandler(this)
        SubscriptionStatusLoader.createSubscriptionStatusObservable(service).subscribe { status ->
            handler(status)
        }.also { disposable ->
            this.subscriptions.add(disposable)
        }
    }

    /**
     * Picks which filter field loadHubItems sets and whether the items are marked as regional
     * editions.
     */
    enum class HubSection {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }

    // Orders publications newest issue first
    object IssueDateComparator : Comparator<Publication2> {
        /**
         * The arguments are swapped, so the order is descending. compareValues ranks null below
         * any date, so publications without a date sort last: if first has no date and second
         * does, the result is positive and first goes after second.
         */
        override fun compare(first: Publication2?, second: Publication2?): Int {
            return compareValues(second?.issueDate, first?.issueDate)
        }
    }
}
