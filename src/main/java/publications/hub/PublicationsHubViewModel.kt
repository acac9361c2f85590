package publications.hub

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.CompositeAnalyticsTracker
import app.account.Resource
import app.account.dataOrNull
import app.account.ServiceReachability
import app.account.StringResolver
import app.ads.AdsRepository
import app.billing.PairLambda
import app.billing.TrialEligibilityChecker
import app.catalog3.TrialEligibilityLoader
import app.config.AppConfiguration
import app.config.AppSettings
import app.debug.FlagStore
import app.hotspot.HotSpotDataSource
import app.permissions.NotificationPermission
import app.search2.ContentCardsRepository
import app.settings.dialogs.MirovikController
import app.settings.notifications.NotificationPermissionChecker
import catalog4.NewspaperCatalog
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import configuration.ConfigProvider
import featured.FeaturedContentRepository
import filters.FilterItem
import app.documents.DocumentLoader
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import library.LibraryRepository
import java.util.Date

/**
 * The publications hub: its sections (the co-branding banner, the featured books and the
 * sections the hub loads), its top-level filters, and the actions the hub screen carries out for
 * it ([effects]).
 */
class PublicationsHubViewModel(
    val appConfig: AppConfiguration,
    val booksRepository: NewspaperCatalog,
    val stringResolver: StringResolver,
    val configProvider: ConfigProvider,
    val brazeRepository: ContentCardsRepository,
    val deepLinkHandler: DeepLinkHandler,
    val notificationPermissionChecker: NotificationPermissionChecker,
    val trialEligibilityChecker: TrialEligibilityChecker,
    val flagStore: FlagStore,
    val getDalraVanUseCases: HotSpotDataSource,
    val appSettings: AppSettings,
    val featuredContentRepository: FeaturedContentRepository,
    val serviceManager: ServiceManager,
    val serviceReachability: ServiceReachability,
    val mirovikController: MirovikController,
    val analytics: CompositeAnalyticsTracker,
    val libraryRepository: LibraryRepository,
    val adsRepository: AdsRepository,
) : ViewModel() {

    /**
     * What happens on the hub: actions the view model takes itself, and effects the hub screen
     * carries out.
     */
    sealed class HubAction {
        class OnFilterClicked(val filter: NewspaperFilter) : HubAction()
        class OnSearchClicked(val filter: NewspaperFilter) : HubAction()
        class OpenOrder(val orderId: String, val filter: NewspaperFilter?, val date: Date?) : HubAction()
        class OpenDocument(val document: DocumentLoader.DocumentInfo) : HubAction()

        /** A link: opened by the app when it knows it, otherwise as the uri [key]. */
        class OpenDeepLink(val key: String, val value: DeepLinkItem?) : HubAction() {
            val uri: String get() = key
            val deepLinkItem: DeepLinkItem? get() = value
        }

        class OpenProduct(val productId: String, val isIneligible: Boolean) : HubAction()
        class OpenFreeTrial(val isLong: Boolean, val isUnlimited: Boolean) : HubAction()
        class PermissionsRequested(val permissions: List<NotificationPermission>) : HubAction()
        class MirovikStatusChanged(val status: Any?) : HubAction()
    }

    /** The filter of the local store with the top-level filters shown for it. */
    data class LocalStoreFilters(val newspaperFilter: NewspaperFilter, val filters: List<FilterItem>)

    data class UiState(val topLevelFilters: List<FilterItem> = emptyList())

    val uiState = MutableLiveData(UiState())
    val hubItems = MutableLiveData<Resource<List<HubItemView>>>(Resource.LoadingResource())
    val resultState = MutableLiveData<Resource<Any?>>(Resource.Empty())
    val isFeaturedLoading = MutableLiveData(false)

    /** True while pull to refresh reloads the linked services; false hands the hub back to the screen. */
    val isRefreshing = MutableLiveData(false)

    /** Whether the location banner was dismissed. */
    val bannerDismissed = MutableLiveData(false)

    private val effectsChannel = Channel<HubAction>(Channel.BUFFERED)

    /** The actions the hub screen carries out, kept until it takes them (one dispatched before the screen collects is not lost). */
    val effects: Flow<HubAction> = effectsChannel.receiveAsFlow()

    var localStoreFilters: Resource<LocalStoreFilters> = Resource.Empty()
    var hasPremiumAccess = false
    var showFeatured = appConfig.featured.enabled
    var thumbnailUrl: String? = null
    var userName: String = ""
    var brazeBanners: List<Any> = emptyList()
    var dalraVanResult: Result<Any>? = null
    var mirovikResult: Result<Any>? = null
    var featuredResult: Any? = null
    var mirovikStatus: Any? = null

    /** The publications of the hub's filter; null until they are loaded. */
    var publications: List<Publication2>? = null

    val disposables = CompositeDisposable()

    init {
        viewModelScope.launch { BrazeCardsCollector(this@PublicationsHubViewModel).collectBrazeCards() }
        viewModelScope.launch { AddDalraVanSectionCoroutine(this@PublicationsHubViewModel)() }
        reload(false)
    }

    /** Effects go to the hub screen; a changed hotspot status rebuilds the sections. */
    fun dispatch(action: HubAction) {
        if (action is HubAction.MirovikStatusChanged) {
            mirovikStatus = action.status
            updateSections()
        } else {
            effectsChannel.trySend(action)
        }
    }

    /** Dispatches from any thread. */
    fun postAction(action: HubAction) {
        viewModelScope.launch(Dispatchers.Main) { dispatch(action) }
    }

    /**
     * Publishes the sections from what is loaded: the co-branding banner first, then the
     * top-level filters, the featured books, the categories of the publications and the
     * publications themselves.
     */
    fun buildSections() {
        val sections = ArrayList<HubItemView>()
        dalraVanResult?.getOrNull()?.let { sections.add(HubItemView.DalraVan(it)) }
        val store = localStoreFilters.dataOrNull()
        if (!store?.filters.isNullOrEmpty()) sections.add(HubItemView.PublicationsRow(store!!.filters.map { HubItem.NewspaperFilter(it.filter) }))
        if (showFeatured) {
            val featured = booksRepository.observeChanges()
            if (featured is Resource.SuccessResource && featured.data.items.isNotEmpty()) {
                val page = featured.data
                val books: List<HubItem> = page.items.map { HubItem.SingleBook(it) } +
                        (if (page.nextPage != null) listOf(HubItem.Loader) else emptyList())
                sections.add(HubItemView.Books(books, createBooksFilter(page.title), page.nextPage, true))
            }
        }
        publications?.let { list ->
            val categories = libraryRepository.getPublications(store?.newspaperFilter ?: createAllFilter(), false, false)
            if (categories.isNotEmpty()) sections.add(HubItemView.PublicationsRow(categories.map { HubItem.Category(it) }))
            list.forEach { sections.add(HubItemView.Publication(HubItem.Newspaper(it))) }
        }
        hubItems.value = Resource.SuccessResource(sections, false)
    }

    /** Loads what the sections show again, then rebuilds them. */
    fun updateSections() {
        isFeaturedLoading.value = true
        disposables.add(
            libraryRepository.loadNewspapers(localStoreFilters.dataOrNull()?.newspaperFilter ?: createAllFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ publications = it; buildSections() }, { logging.Logger.log(it) })
        )
        disposables.add(
            booksRepository.isSyncing()
                .doOnSuccess(FilterNewspapersLambda(this)::invoke)
                .flatMapCompletable { BooksAvailabilityMapper(this).invoke(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(ClearFlagRunnable(this))
                .doFinally { if (isRefreshing.value == true) isRefreshing.value = false }
                .subscribe({ buildSections() }, { logging.Logger.log(it) })
        )
    }

    /** With books available, their featured page is loaded; the sections follow it. */
    fun loadCategories(available: Boolean) {
        if (available) {
            booksRepository.saveSettings(RefreshOnUpdateLambda(this))
        }
    }

    /** Starts over: with force, the cached catalogs are dropped first. */
    fun reload(force: Boolean) {
        if (force) {
            booksRepository.clear()
            featuredContentRepository.refresh()
            featuredResult = null
            mirovikResult = null
        }
        updateSections()
    }

    /**
     * Pull to refresh: the services' subscription states are dropped and the catalogs loaded
     * again; when done, [isRefreshing] turns false and the screen reloads its arguments.
     */
    fun loadLinkedServices() {
        isRefreshing.value = true
        serviceManager.refresh()
        reload(true)
    }

    /**
     * Takes the hub's filter from the screen's arguments ("filter", else all publications), named
     * by its publication type, and shows the hub for it.
     */
    fun loadFromArguments(args: Bundle?, magazinesTitle: String, newspapersTitle: String) {
        val filter = args?.getParcelable<NewspaperFilter>("filter") ?: createAllFilter()
        when (filter.publicationType) {
            Publication2.PublicationType.Magazine -> filter.title = magazinesTitle
            Publication2.PublicationType.Newspaper -> filter.title = newspapersTitle
            else -> Unit
        }
        localStoreFilters = Resource.SuccessResource(
            LocalStoreFilters(filter, localStoreFilters.dataOrNull()?.filters.orEmpty()), false
        )
        reload(false)
    }

    /**
     * A trial link: the server's answer whether the reader may start a premium trial goes to [prompt], then,
     * with the hub's premium access, to the screen as the trial offer (OpenFreeTrial).
     */
    fun checkTrialEligibility(prompt: (TrialEligibilityResponse?) -> Unit) {
        val service = serviceManager.getCurrentService() ?: return
        disposables.add(
            TrialEligibilityLoader.checkEligibility(service)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSuccess { prompt(it) }
                .map { PairLambda(it.eligible, hasPremiumAccess) }
                .subscribe({ ShareResultHandler(this)(it) }, { logging.Logger.log(it) })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
