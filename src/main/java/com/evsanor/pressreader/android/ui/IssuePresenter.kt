package com.evsanor.pressreader.android.ui

import androidx.lifecycle.viewModelScope
import app.account.OrderHelper
import app.dalravan.MirovikConfiguration
import app.hotspot.HotSpotDataSource
import app.account.ServiceReachability
import library.LibraryRepository
import app.events2.CatalogItems
import app.events2.ServiceEvent
import app.events2.ServicePair
import app.flow.IssueRepository
import app.iap.IapIssueState
import app.neworder.AccessSubscriptionsAction
import app.neworder.AccountsUiState
import app.neworder.DalraVanBannerCoroutine
import app.neworder.ErrorResetAction
import app.neworder.LoadCatalogTask
import app.neworder.LoadedCallback
import app.neworder.MirovikObserverCoroutine
import app.neworder.ServicesCheckAction
import app.neworder.SubscriptionEventAction
import app.neworder.SubscriptionRunnable
import app.neworder.SupplementCheckTask
import app.neworder.TitleUpdateLambda
import app.bundles.IssueListEmitter
import app.search2.LatestIssuesRepository
import app.settings.dialogs.MirovikController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import mvi.AccountsViewModel
import mvi.SettingsItemSource
import mvi.ViewEvent
import subscription.SubscriptionManager

/**
 * The order screen's model: which issue of which newspaper is ordered from which service
 * ([uiState]), the issue dates of the newspaper, and whether the user may read the issue, as the
 * server and the user's subscriptions say ([purchaseConfirmed], [purchaseOverride]). The screen
 * renders [orderState] and reacts to [orderEvents]. While the user is in a sponsor's hotspot, its
 * co-branding banner is kept in [state] and its notification titles in [dalraVanUiState].
 */
class IssuePresenter(
    val serviceReachability: ServiceReachability,
    val serviceManager: ServiceManager,
    val mirovikController: MirovikController,
    val catalogRepository: LibraryRepository,
    val issueRepository: IssueRepository,
    val getDalraVanUseCases: HotSpotDataSource,
) : AccountsViewModel() {

    /** The selection the order is made for; the screen and the tasks change it in place. */
    class OrderSelection {
        var service: Service? = null
        var mPreferedService: Service? = null
        val pendingRequest = OrderHelper.OrderState()
        var mSelectedNewspaper: Publication2? = null
        var selectedIssue: Publication2? = null
        var currentIssue: Publication2? = null
        var mSupplements: List<Publication2> = emptyList()
        var hasSupplements = false
        var hasLatestIssues = false
        var includePrint = false
        /** The reachable services whose catalogs the screen waits for. */
        var history: List<Service> = emptyList()
        /** The services that offer the selected newspaper, filled by OrderHelper.chooseService. */
        val queue: MutableList<Service> = ArrayList()
        var selectedIndex = 0
    }

    /** What the screen renders. */
    data class OrderState(
        val title: String = "",
        val catalogId: String? = null,
        val newspapers: List<Publication2> = emptyList(),
        val issueDate: IssueDateInfo? = null,
        val subscribe: Boolean = false,
        val includePrint: Boolean = false,
        val subscribed: Boolean = false,
        val purchaseConfirmed: Boolean = false,
    )

    class OrderStore(initial: OrderState) {
        private val mutableState = MutableStateFlow(initial)
        val state: StateFlow<OrderState> = mutableState.asStateFlow()

        fun update(newState: OrderState) {
            mutableState.value = newState
        }
    }

    val uiState = OrderSelection()

    val store = OrderStore(OrderState())

    val orderState: StateFlow<OrderState>
        get() = store.state

    private val events = MutableSharedFlow<IssueEvent>(extraBufferCapacity = 16)

    val orderEvents: SharedFlow<IssueEvent> = events.asSharedFlow()

    val disposables = CompositeDisposable()

    /** The issue-date list's loads; cleared before each new one. */
    val issueDatesDisposables = CompositeDisposable()

    /** Set once the issue list has been asked for, so a recreated view does not ask again. */
    var coverImageSubscription: Disposable? = null

    private var catalogUpdates: Disposable? = null

    /** The issue dates of the newspaper, per service and cid. */
    val cacheLazy: Lazy<LatestIssuesRepository> = lazy { LatestIssuesRepository() }

    /** cid + date of each issue the cloud holds. */
    val cloudIssueKeys: MutableSet<String> = HashSet()

    /** The address thumbnails are loaded from. */
    var lastCid: String? = null

    /** Whether the server confirmed the issue can be read; false until it answers. */
    var purchaseConfirmed = false

    /** Whether a subscription of the user gives access to the issue. */
    var purchaseOverride = false

    var iapState: IapIssueState? = null

    override val initialState: SettingsItemSource = AccountsUiState()

    /** The notification titles of the sponsor whose hotspot the user is in; null outside one. */
    val dalraVanUiState = MutableStateFlow<MirovikConfiguration?>(null)

    init {
        observeCatalogUpdates()
        viewModelScope.launch(Dispatchers.IO) { DalraVanBannerCoroutine(this@IssuePresenter) }
        viewModelScope.launch(Dispatchers.IO) { MirovikObserverCoroutine(this@IssuePresenter) }
    }

    override fun onEvent(event: ViewEvent) {
        if (event is NewOrderAction) onAction(event)
    }

    fun sendEvent(event: IssueEvent) {
        events.tryEmit(event)
    }

    fun updateState(state: OrderState) {
        store.update(state)
    }

    /** Works the rendered state out again from the selection and the access answers. */
    fun updateProgressState() {
        val request = uiState.pendingRequest
        updateState(
            store.state.value.copy(
                issueDate = request.issueDate,
                subscribe = request.subscribe,
                includePrint = uiState.includePrint,
                subscribed = request.isSubscribed || purchaseOverride,
                purchaseConfirmed = purchaseConfirmed,
            )
        )
    }

    fun onAction(action: NewOrderAction) {
        when (action) {
            NewOrderAction.Reload -> reloadAll()
            is NewOrderAction.AccessChanged -> {
                uiState.pendingRequest.subscribe = action.checked
                updateProgressState()
            }
            is NewOrderAction.PrintChanged -> {
                uiState.includePrint = action.checked
                updateProgressState()
            }
            is NewOrderAction.TagSelected -> sendEvent(IssueEvent.Order(action.tag))
            is NewOrderAction.UpdateState -> updateProgressState()
            NewOrderAction.ActivityResult -> loadSubscriptions(null)
            NewOrderAction.ActionCompleted -> reloadAll()
            NewOrderAction.Dismiss -> updateProgressState()
        }
    }

    /** The bus events the screen passes on. */
    fun handleEvent(event: Any) {
        when (event) {
            is CatalogItems -> ServicesCheckAction(this).invoke(event)
            is OrderHelper.ServiceKey -> SubscriptionEventAction(this).invoke(event)
            is ServicePair -> onServiceChanged(event.service)
            is ServiceEvent -> onServiceChanged(event.service)
        }
    }

    /** The order moves to [service]: the issue of that service is selected and checked again. */
    private fun onServiceChanged(service: Service) {
        if (uiState.pendingRequest.service?.id == service.id) return
        uiState.pendingRequest.service = service
        uiState.pendingRequest.serviceInfo = null
        SubscriptionRunnable(this).run()
    }

    fun updateSelectedIssue(publication: Publication2) {
        uiState.mSelectedNewspaper = publication
        if (uiState.selectedIssue == null) uiState.selectedIssue = publication
        if (uiState.currentIssue == null) uiState.currentIssue = publication
        TitleUpdateLambda(this, publication.cid ?: "").invoke(publication.title ?: "")
        sendEvent(IssueEvent.Selected(publication))
    }

    fun setSelectedDate(issueDate: IssueDateInfo?) {
        uiState.pendingRequest.issueDate = issueDate
        updateProgressState()
    }

    /** Asks for the newspaper's issue dates of the pending service. */
    fun loadIssueList() {
        issueDatesDisposables.clear()
        LoadCatalogTask(this).run()
        coverImageSubscription = issueDatesDisposables
    }

    /** Subscription and supplement checks of the pending request; blocking, so off the main thread. */
    fun loadIssues() {
        SupplementCheckTask(this).run()
        updateProgressState()
    }

    /**
     * Asks the server whether the issue can be read and looks up the user's subscriptions to it;
     * [onReady] runs once the answer is in. A failure counts as no access.
     */
    fun loadSubscriptions(onReady: Runnable?) {
        val request = uiState.pendingRequest
        val subscriptions = Single.fromCallable {
            val service = request.service
            val cid = request.newspaperCode
            if (service == null || cid == null) emptyList() else listOfNotNull(SubscriptionManager.findSubscription(service, cid))
        }
        val access = Single.zip(
            Single.create(IssueListEmitter(this)),
            subscriptions,
            BiFunction<Any, List<Any>, Any> { state, list -> AccessSubscriptionsAction(this).invoke(state, list) ?: false }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ LoadedCallback(this, onReady).invoke(it) }, { ErrorResetAction(this).invoke(it) })
        disposables.add(access)
    }

    /** The sponsor's offer changed: whether the account may read the issue is asked again. */
    fun refreshServiceOffer() {
        loadSubscriptions(null)
    }

    fun reloadAll() {
        loadIssueList()
        loadSubscriptions(null)
        updateProgressState()
    }

    /** A recreated screen whose list came back empty loads again. */
    fun reloadIfNeeded() {
        if (coverImageSubscription != null && store.state.value.newspapers.isEmpty()) {
            reloadAll()
        }
    }

    /** The reachable services; asks the network, so off the main thread. */
    fun refreshServices() {
        uiState.history = serviceReachability.filterServices(false)
        updateProgressState()
    }

    /** Follows the reachable services: the list is checked again whenever they change. */
    fun observeCatalogUpdates() {
        catalogUpdates?.dispose()
        catalogUpdates = serviceReachability.reachableSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ services ->
                uiState.history = ArrayList(services)
                reloadIfNeeded()
            }, { error -> Logger.d(error) })
    }

    override fun onCleared() {
        catalogUpdates?.dispose()
        issueDatesDisposables.clear()
        disposables.clear()
    }
}
