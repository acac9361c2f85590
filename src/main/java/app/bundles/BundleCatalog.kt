package app.bundles

import android.content.Context
import app.di3.AppContext
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import errors.toConnectionError
import app.events2.BundlePurchasedEvent
import app.events2.CatalogItemList
import app.events2.CatalogItems
import app.events2.ServiceFlagEvent
import app.events2.ServicePair
import app.catalog3.ActiveUserBundlesLoader
import app.catalog3.BundlesLoader
import bundles.UserBundleProduct
import app.account.Resource
import resource.hasData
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
    private var service: Service? = null
    /**
     * Set by fetchBundles and cleared by its callbacks, or by load() when bundles are requested
     * again.
     */
    private var loading = false

    /**
     * Set when a refresh is requested while bundle items are being loaded.
     */
    private var refreshPending = false
    private var subscriptionDisposable: bv.k_2<*>? = null
    private var bundlesDisposable: bv.k_2<*>? = null
    private val disposables = vu.a_2()
    val bundlesState: rv.a_2<Resource<List<Bundle>>> = rv.a_2.r(Resource.Idle(false))
    val itemsState: rv.a_2<Resource<List<UserBundleProduct>>> = rv.a_2.r(Resource.Idle(false))
    val subscriptionState: rv.a_2<Resource<List<Bundle>>> = rv.a_2.r(Resource.Idle(false))
    val pairsState: rv.a_2<Resource<List<uv.i_2<UserBundleProduct, Bundle>>>> = rv.a_2.r(Resource.Idle(false))

    constructor(context: Context, subscriptionRepository: ServiceStateTracker) {
        this.context = context
        this.subscriptionRepository = subscriptionRepository
        val eventDisposables = vu.a_2()
        EventBus.observe(ServicePair::class.java)
                .k(uu.a_2.a())
                .l(ServicePairConsumer(0, VisibilityChangeHandler(this))).let { eventDisposables.b(it) }
        EventBus.observe(ServiceFlagEvent::class.java)
                .k(uu.a_2.a())
                .l(IssueListEmitter(StateResetHandler(0, this))).let { eventDisposables.b(it) }
        EventBus.observe(BundlePurchasedEvent::class.java)
                .k(uu.a_2.a())
                .l(PiecewiseCurveAdapter(ListRefreshHandler(this))).let { eventDisposables.b(it) }
        EventBus.observe(CatalogItemList::class.java)
                .k(uu.a_2.a())
                .l(CatalogItemListConsumer(0, ReloadHandler(this))).let { eventDisposables.b(it) }
        EventBus.observe(CatalogItems::class.java)
                .k(uu.a_2.a())
                .l(CatalogItemsConsumer(0, CatalogItemsHandler(this))).let { eventDisposables.b(it) }
        // Runs after every event observer is registered, so the current service is loaded straight
        // away.
        load()
    }

    private fun load() {
        // Without a current service nothing is requested and the previously recorded service is
        // kept.
        val service = ServiceProvider.getService() ?: return
        val serviceChanged = service != this.service
        // For the same service, bundles are requested again only if hasData reports data for the
        // current state.
        val requestBundles = serviceChanged || hasData(bundlesState.s())
        val requestProducts = serviceChanged || hasData(itemsState.s())
        this.service = service
        if (requestBundles) {
            // Running fetchBundles callbacks compare against the state they captured, which the
            // Loading set below replaces, so their results are dropped.
            loading = false
            refreshPending = false
            bundlesState.c(Resource.Loading(3, null))

            // bundles state will change, so save value to ignore future events once data arrives
            val bundlesStateSnapshot = bundlesState.s()
            val bundlesSingle = hv.t_2(
                    hv.p_2(BundlesLoader(service))
                            .r(qv.a_2.c)
                            .l(uu.a_2.a()),
                    ErrorReturnFunction(0),
                    null
            )
            // The success and error handlers get the same snapshot, so either ignores a result
            // once bundlesState has moved on.
            val observer = bv.g_2(
                    ResultConsumer(BundleListUpdateAction(bundlesStateSnapshot, this, service)),
                    StreamAdapter(0, BundleLoadErrorHandler(this, bundlesStateSnapshot))
            )
            bundlesSingle.d(observer)
            disposables.b(observer)
        }
        if (requestProducts) {
            // This exact object is stored and handed to both handlers for the same comparison.
            val prevResultState = Resource.Loading<List<UserBundleProduct>>(3, null)
            itemsState.c(prevResultState)
            val productsSingle = hv.p_2(ActiveUserBundlesLoader(service))
                    .r(qv.a_2.c)
                    .n()
                    .l(uu.a_2.a())
            val observer = bv.g_2(
                    FunctionAdapter2(BundleListUpdater(this, prevResultState), 0),
                    ConsumerWrapper(0, ErrorResultHandler(this, prevResultState))
            )
            productsSingle.d(observer)
            disposables.b(observer)
        }

        // items
        run {
            val onError = zu.a_2.e
            val onComplete = zu.a_2.c
            if (requestBundles || requestProducts) {
                // The old combined observer is disposed first, so only one merges bundles and
                // items for the current service.
                bundlesDisposable?.let { yu.b_2.dispose(it) }
                val source = tu.l_2
                        .f(
                                bundlesState, itemsState,
                                StatesCombiner(ResponseAdapter)
                        )
                        .k(uu.a_2.a())
                val observer = bv.k_2(MappingAdapter(0, ServiceResourceHandler(this, service)), onError, onComplete)
                source.d(observer)
                bundlesDisposable = observer
            }
        }

        // subscriptions
        run {
            val onError = zu.a_2.e
            val onComplete = zu.a_2.c
            // The subscription stream is rebuilt only on a service change; otherwise
            // loadServiceState is called again only when subscriptionState holds data, and its
            // return is not used.
            if (serviceChanged) {
                subscriptionDisposable?.let { yu.b_2.dispose(it) }
                val source = tu.l_2
                        .f(
                                subscriptionRepository.loadServiceState(service), bundlesState,
                                ExternalLinkHandler(ResultComparator)
                        )
                        .k(uu.a_2.a())
                val observer = bv.k_2(BundleCallbackAdapter(0, BundleFilterAction(this, service)), onError, onComplete)
                source.d(observer)
                subscriptionDisposable = observer
            } else if (hasData(subscriptionState.s())) {
                subscriptionRepository.loadServiceState(service)
            }
        }
    }

    /**
     * Loads items for the given bundles; results apply only while bundlesState.s() still equals
     * prevState. If items did not load and a refresh was requested meanwhile, it runs again with
     * the same bundles.
     */
    private fun fetchBundles(service: Service, bundles: List<Bundle>) {
        val prevState = bundlesState.s()
        loading = true
        refreshPending = false
        val single = hv.p_2(LoadBundlesTask(service, this, bundles))
                .r(qv.a_2.b)
                .l(uu.a_2.a())
        val observer = bv.g_2(
                LoadResultConsumer(
                        { itemsLoaded: Boolean? ->
                            if (bundlesState.s() == prevState) {
                                loading = false
                                // A null result throws here.
                                if (itemsLoaded!!) {
                                    bundlesState.c(Resource.SuccessResource(bundles, false))
                                } else if (refreshPending) {
                                    // refreshPending was set by checkAndFetch while loading was
                                    // true; this call clears it again.
                                    fetchBundles(service, bundles)
                                }
                            }
                        },
                        0
                ),
                LoadErrorConsumer(
                        0,
                        { throwable: Throwable? ->
                            if (bundlesState.s() == prevState) {
                                loading = false
                                bundlesState.c(toConnectionError(context, throwable!!))
                            }
                        }
                )
        )
        single.d(observer)
        disposables.b(observer)
    }

    companion object {
        @JvmStatic
        fun checkAndFetch(catalog: BundleCatalog) {
            val service = AppContext.getInstance().serviceManager.currentService
            if (service != null) {
                val bundles = catalog.bundlesState.s()?.data
                if (bundles != null) {
                    if (catalog.loading) {
                        catalog.refreshPending = true
                        return
                    }
                    val resultItems = catalog.bundlesState.s()?.data
                    if (resultItems != null) {
                        // A fetch starts only when every bundle has empty resultItems; e.g. three
                        // bundles with one holding items means no fetch.
                        for (bundle in resultItems) {
                            if (bundle.resultItems.isNotEmpty()) {
                                return
                            }
                        }
                    }
                    catalog.fetchBundles(service, bundles)
                }
            }
        }
    }
}
