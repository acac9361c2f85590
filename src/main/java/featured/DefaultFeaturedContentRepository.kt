package featured

import app.account.Resource
import app.books.PairSelectionAdapter
import app.config.AppConfiguration
import app.documents.DocumentLoader
import app.featured.remote.FeaturedContentRemoteDataSource
import app.settings.dialogs.MirovikController
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import hotspot.Account
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import publications.hub.PublicationsHub
import services.ServiceItem

/**
 * The featured content of the content server: the featured documents (PDFs) of the hotspot the
 * device is at, and the recommended titles, which are also marked in the stored catalog. Both are
 * loaded again whenever the hotspot account changes.
 */
class DefaultFeaturedContentRepository(
    private val remoteDataSource: FeaturedContentRemoteDataSource,
    private val appConfiguration: AppConfiguration,
    hotspotController: MirovikController,
    private val subscription: CompositeDisposable
) : FeaturedContentRepository {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Counts the changes of the featured content, for [observeChanges]. */
    private val changes = MutableStateFlow(0)

    /** The hotspot account the content was last loaded for. */
    @JvmField
    var account: Account? = null

    /** The featured publications of the hotspot, as the last load left them. */
    @JvmField
    var hotSpotState: Resource<List<DocumentLoader>> = Resource.Empty()

    /** The featured documents of the last load. */
    @JvmField
    var documents: List<DocumentLoader.DocumentInfo> = emptyList()

    /** The publications of the recommended titles of the last load. */
    @JvmField
    var recommended: List<Any?> = emptyList()

    init {
        // Hears the current hotspot account at once, then each change (see PairSelectionAdapter).
        subscription.add(hotspotController.subscribe(PairSelectionAdapter(this)))
    }

    /** Loads the featured publications and the recommendations again, in the background. */
    fun updateFeatured() {
        scope.launch {
            if (appConfiguration.hotSpot.enabled) {
                getHotSpotFeaturedPublications(null)
            }
            if (appConfiguration.featured.enabled) {
                loadRecommendationsNow(PublicationsHub.RefreshAction.RELOAD)
            }
        }
    }

    override fun refresh() = updateFeatured()

    /**
     * Loads the hotspot's featured content: documents without a PDF file are dropped, [documents]
     * and [hotSpotState] are set, and [onComplete] runs after success and failure alike.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getHotSpotFeaturedPublications(onComplete: (() -> Unit)?): List<DocumentLoader> {
        hotSpotState = Resource.loading(hotSpotState)
        val result = runCatching {
            val data = remoteDataSource.getFeaturedContent(account)
            runLambda(PdfFilter(this, null), data) as List<DocumentLoader>
        }
        runLambda(HotSpotPublicationsMapper(this, {
            changes.value++
            onComplete?.invoke()
            Unit
        }, null), result)
        return result.getOrDefault(emptyList())
    }

    override suspend fun loadRecommendations(refreshaction: PublicationsHub.RefreshAction?): Any? =
        loadRecommendationsNow(refreshaction ?: PublicationsHub.RefreshAction.CACHED)

    /**
     * The recommended publications: those loaded before for [RefreshAction.CACHED] when there are
     * any, otherwise loaded from the server, marked in the stored catalog and kept in [recommended].
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun loadRecommendationsNow(action: PublicationsHub.RefreshAction): List<Any?> {
        if (action == PublicationsHub.RefreshAction.CACHED && recommended.isNotEmpty()) {
            return recommended
        }
        return withContext(Dispatchers.IO) {
            val payload = runCatching { remoteDataSource.getRecommendations() }
            runLambda(RecommendedUpdater(this@DefaultFeaturedContentRepository, null), payload)
            val items = payload.mapCatching { runLambda(RecommendedIdsMapper(2, null), it) as List<Any?> }
            runLambda(RecommendedCollector(this@DefaultFeaturedContentRepository, null), items)
            changes.value++
            recommended
        }
    }

    override fun observeChanges(): Flow<Int> = changes

    override fun getFilteredPublications(newspaperfilter: NewspaperFilter?): List<DocumentLoader.DocumentInfo> {
        val query = newspaperfilter?.searchQuery?.trim().orEmpty()
        val cids = newspaperfilter?.cids.orEmpty()
        return documents.filter { document ->
            (cids.isEmpty() || document.cid in cids) &&
                (query.isEmpty() || document.title.contains(query, ignoreCase = true) ||
                    document.subtitle?.contains(query, ignoreCase = true) == true)
        }
    }

    override fun getPublicationAt(i: Int): DocumentLoader.DocumentInfo = documents[i]

    /**
     * The featured document whose id is [i] (a link's document-id: the cid it is kept in the library
     * under, "doc_id_" plus the cid), loading the featured content first when none is loaded.
     */
    override fun getServiceAt(i: Int): ServiceItem = ServiceItem(flow {
        if (documents.isEmpty()) {
            getHotSpotFeaturedPublications(null)
        }
        emit(runCatching { documents.first { it.cid == i.toString() } })
    })

    override fun getHotSpotPublications(): List<DocumentLoader.DocumentInfo> = documents

    override fun getFeaturedState(): Resource<List<DocumentLoader>> = hotSpotState

    /** Runs one of this package's suspend lambdas on [value]. */
    private suspend fun runLambda(lambda: Any, value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (lambda as suspend (Any?) -> Any?).invoke(value)
    }
}
