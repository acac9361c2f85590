/*
 * Holds the current service's bundles, bundle products and subscription result in BehaviorSubjects
 * and rebuilds them when the service changes. The constructor subscribes to five bus event types
 * on the main thread and then calls load. load starts background loads for bundles and products,
 * gives each handler the subject value captured when that load began, and then joins the subjects
 * with combineLatest streams. fetchBundles and checkAndFetch form a second path that loads items
 * for the bundles already held. The loading and refreshPending flags keep checkAndFetch from
 * starting a second fetch while one is running; it records a pending refresh instead.
 */
package app.bundles

import android.content.Context
import app.di3.AppContext
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.ui2.toConnectionError
import app.events2.BundlePurchased
import app.events2.CatalogItemList
import app.events2.CatalogItems
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.catalog3.ActiveUserBundlesLoader
import app.catalog3.BundlesLoader
import bundles.UserBundleProduct
import app.account.Resource
import app.account.hasData
import app.gallery.ServiceProvider
import app.books.catalog.ServiceStateTracker

/**
 * Keeps the bundles, bundle items and subscription state of the current service
 * and reloads them when the service changes, so views can observe the state
 * instead of requesting the data themselves.
 */
class BundleCatalog {
    val context: Context

    private val subscriptionRepository: ServiceStateTracker
    var service: Service? = null
    /**
     * True from the start of fetchBundles until its matching callback runs, and reset by load when
     * bundles are requested again; checkAndFetch reads it to decide between fetching and marking a
     * refresh as pending.
     */
    private var loading = false

    /**
     * Set when a refresh is requested while bundle items are being loaded.
     */
    private var refreshPending = false
    /**
     * Subscription to the combined service-state and bundles stream; load disposes it and replaces
     * it only when the service changes.
     */
    var subscriptionDisposable: io.reactivex.internal.observers.LambdaObserver<*>? = null
    /**
     * Subscription to the combined bundles and items stream; load replaces it whenever bundles or
     * products are requested again.
     */
    var bundlesDisposable: io.reactivex.internal.observers.LambdaObserver<*>? = null
    val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Each subject starts at Resource.Empty(false), so a new subscriber gets a value at once, and
     * the combineLatest streams in load can emit before any load finishes.
     */
    val bundlesState: io.reactivex.subjects.BehaviorSubject<Resource<List<Bundle>>> = io.reactivex.subjects.BehaviorSubject.createDefault(Resource.Empty(false))
    val itemsState: io.reactivex.subjects.BehaviorSubject<Resource<List<UserBundleProduct>>> = io.reactivex.subjects.BehaviorSubject.createDefault(Resource.Empty(false))
    val subscriptionState: io.reactivex.subjects.BehaviorSubject<Resource<List<Bundle>>> = io.reactivex.subjects.BehaviorSubject.createDefault(Resource.Empty(false))
    val pairsState: io.reactivex.subjects.BehaviorSubject<Resource<List<kotlin.Pair<UserBundleProduct, Bundle>>>> = io.reactivex.subjects.BehaviorSubject.createDefault(Resource.Empty(false))

    constructor(context: Context, subscriptionRepository: ServiceStateTracker) {
        this.context = context
        this.subscriptionRepository = subscriptionRepository
        val eventDisposables = io.reactivex.disposables.CompositeDisposable()
        // Each bus event type is observed on the main thread and handed to a handler built with
        // this catalog; all five subscriptions are added to a local composite.
        EventBus.observe(ServicePair::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ServicePairConsumer(0, VisibilityChangeHandler(this))).let { eventDisposables.add(it) }
        EventBus.observe(ServiceFlagEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(IssueListEmitter(StateResetHandler(0, this))).let { eventDisposables.add(it) }
        EventBus.observe(BundlePurchased::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PiecewiseCurveAdapter(ListRefreshHandler(this))).let { eventDisposables.add(it) }
        EventBus.observe(CatalogItemList::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CatalogItemListConsumer(0, ReloadHandler(this))).let { eventDisposables.add(it) }
        EventBus.observe(CatalogItems::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CatalogItemsConsumer(0, CatalogItemsHandler(this))).let { eventDisposables.add(it) }
        // Runs last, after the fields and subscriptions are set, so loading starts as soon as the
        // catalog exists if a service is available.
        load()
    }

    /** This catalog, as the publication screen reaches the service's bundles through it. */
    val catalog: BundleCatalog
        get() = this

    /** The service's bundles as last loaded; Empty until they are. */
    fun getBundles(): Resource<List<Bundle>> = bundlesState.value ?: Resource.Empty(false)

    fun load() {
        // With no service, nothing is loaded and all state keeps its current value.
        val service = ServiceProvider.getService() ?: return
        // Compared with equals; on the first call this.service is null, so any service counts as
        // changed.
        val serviceChanged = service != this.service
        // Bundles are reloaded on a service change, or when hasData accepts the current bundles
        // state.
        val requestBundles = serviceChanged || hasData(bundlesState.value)
        val requestProducts = serviceChanged || hasData(itemsState.value)
        this.service = service
        if (requestBundles) {
            // Clears the fetch flags, because the bundles a running fetch was started for are
            // being replaced.
            loading = false
            refreshPending = false
            bundlesState.onNext(Resource.LoadingResource())

            // bundles state will change, so save value to ignore future events once data arrives
            val bundlesStateSnapshot = bundlesState.value
            // BundlesLoader(service) runs on the io scheduler and its result arrives on the main
            // thread. A failure goes to ErrorReturnFunction(0), whose return value becomes the
            // success value. The error consumer runs only if that function throws or returns null.
            val bundlesSingle = io.reactivex.internal.operators.single.SingleOnErrorReturn(
                    io.reactivex.internal.operators.single.SingleFromCallable(BundlesLoader(service))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                    ErrorReturnFunction(0),
                    null
            )
            // Both callbacks get the snapshot, so they can tell whether bundlesState has changed
            // since this load began.
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                    ResultConsumer(BundleListUpdateAction(bundlesStateSnapshot, this, service)),
                    StreamAdapter(0, BundleLoadErrorHandler(this, bundlesStateSnapshot))
            )
            bundlesSingle.subscribe(observer)
            disposables.add(observer)
        }
        if (requestProducts) {
            // A fresh LoadingResource instance is emitted and also kept as the snapshot that the
            // success and error handlers compare against.
            val prevResultState = Resource.LoadingResource<List<UserBundleProduct>>()
            itemsState.onNext(prevResultState)
            // onTerminateDetach drops the references to upstream once the single ends or is
            // disposed.
            val productsSingle = io.reactivex.internal.operators.single.SingleFromCallable(ActiveUserBundlesLoader(service))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .onTerminateDetach()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                    FunctionAdapter2(BundleListUpdater(this, prevResultState), 0),
                    ConsumerWrapper(0, ErrorResultHandler(this, prevResultState))
            )
            productsSingle.subscribe(observer)
            disposables.add(observer)
        }

        // items
        run {
            // Errors on these streams go to RxJavaPlugins.onError, because there is no handler of
            // their own.
            val onError = io.reactivex.internal.functions.Functions.ERROR_CONSUMER
            val onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION
            if (requestBundles || requestProducts) {
                // The old combination is disposed first, so only one stream feeds
                // ServiceResourceHandler at a time.
                bundlesDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
                // Because both subjects already hold a value, this emits at once, then again
                // whenever either subject emits.
                val source = io.reactivex.Observable
                        .combineLatest(
                                bundlesState, itemsState,
                                ResponseAdapter(ResourceMerger)
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = io.reactivex.internal.observers.LambdaObserver(MappingAdapter(0, ServiceResourceHandler(this, service)), onError, onComplete, io.reactivex.internal.functions.Functions.emptyConsumer())
                source.subscribe(observer)
                bundlesDisposable = observer
            }
        }

        // subscriptions
        run {
            val onError = io.reactivex.internal.functions.Functions.ERROR_CONSUMER
            val onComplete = io.reactivex.internal.functions.Functions.EMPTY_ACTION
            // The subscription stream is rebuilt only for a new service; the service is bound into
            // BundleFilterAction when the stream is built.
            if (serviceChanged) {
                subscriptionDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
                // Pairs the tracker's state for the service with bundlesState, so the subscription
                // result is recomputed whenever the bundles change.
                val source = io.reactivex.Observable
                        .combineLatest(
                                subscriptionRepository.loadServiceState(service), bundlesState,
                                ExternalLinkHandler(ResultComparator)
                        )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = io.reactivex.internal.observers.LambdaObserver(BundleCallbackAdapter(0, BundleFilterAction(this, service)), onError, onComplete, io.reactivex.internal.functions.Functions.emptyConsumer())
                source.subscribe(observer)
                subscriptionDisposable = observer
            } else if (hasData(subscriptionState.value)) {
                // For the same service, the tracker is asked to load the state again while the
                // stream built earlier keeps running.
                subscriptionRepository.loadServiceState(service)
            }
        }
    }

    /**
     * Loads items for the given bundles; results apply only while bundlesState.value still equals
     * prevState. If items did not load and a refresh was requested meanwhile, it runs again with
     * the same bundles.
     */
    fun fetchBundles(service: Service, bundles: List<Bundle>) {
        // The state captured here lets both callbacks ignore results once load or another fetch
        // has changed bundlesState.
        val prevState = bundlesState.value
        loading = true
        refreshPending = false
        // LoadBundlesTask runs on the computation scheduler and yields a Boolean telling whether
        // the items loaded.
        val single = io.reactivex.internal.operators.single.SingleFromCallable(LoadBundlesTask(service, this, bundles))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                LoadResultConsumer(
                        { itemsLoaded: Boolean? ->
                            if (bundlesState.value == prevState) {
                                loading = false
                                // A null result throws here.
                                if (itemsLoaded!!) {
                                    // Emits the same list as a new SuccessResource, so callbacks
                                    // holding the older snapshot no longer match.
                                    bundlesState.onNext(Resource.SuccessResource(bundles, false))
                                } else if (refreshPending) {
                                    // Retries with the same bundles. For example, if checkAndFetch
                                    // runs during the fetch, refreshPending becomes true; if the
                                    // task then returns false, a new fetch starts with a new
                                    // snapshot. If it returns true, the pending refresh is
                                    // dropped.
                                    fetchBundles(service, bundles)
                                }
                            }
                        },
                        0
                ),
                LoadErrorConsumer(
                        0,
                        { throwable: Throwable? ->
                            if (bundlesState.value == prevState) {
                                // A failure is shown as a connection error only while the snapshot
                                // still matches, and the refresh flag is not checked on this path.
                                loading = false
                                bundlesState.onNext(throwable!!.toConnectionError<List<Bundle>>(context))
                            }
                        }
                )
        )
        single.subscribe(observer)
        disposables.add(observer)
    }

    companion object {
        @JvmStatic
        fun checkAndFetch(catalog: BundleCatalog) {
            // Uses the service manager's current service, not the catalog's service field.
            val service = AppContext.getInstance().serviceManager.currentService
            if (service != null) {
                val bundles = catalog.bundlesState.value?.data
                if (bundles != null) {
                    // While a fetch runs, the request is only recorded, and fetchBundles retries
                    // it if that fetch did not load items.
                    if (catalog.loading) {
                        catalog.refreshPending = true
                        return
                    }
                    val resultItems = catalog.bundlesState.value?.data
                    if (resultItems != null) {
                        for (bundle in resultItems) {
                            // The first bundle with any result items ends the check without
                            // fetching.
                            if (bundle.resultItems.isNotEmpty()) {
                                return
                            }
                        }
                    }
                    // Reached when every bundle has empty resultItems, including an empty list,
                    // which starts a fetch for zero bundles.
                    catalog.fetchBundles(service, bundles)
                }
            }
        }
    }
}
