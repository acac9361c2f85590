/*
 * Tracks which article of a feed is selected and loads more articles as the selection nears the
 * end of the list. A Select action updates currentIndex and article, then emits a position update.
 * It may also start a load whose result is sent as ArticleLoaded. Separately, enabled services
 * announced on the event bus replace the current service and are forwarded as ServiceChangeEvent.
 * provider must be assigned before anything reads articles.
 */
package com.evsanor.pressreader.android.flow.articles

import app.ads2.AdvertisementFramework
import analytics.CompositeAnalyticsTracker
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import app.config.AppConfiguration
import app.events2.ServicePair
import feed.BaseFeed
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import cards.ArticleCardLayout
import app.layout2.Article
import presenter.ScreenPresenter
import translation.AutoTranslationRepository

class ArticlePresenter(
        applicationConfiguration: AppConfiguration,
        private val serviceManager: ServiceManager,
        val analyticsService: CompositeAnalyticsTracker,
        private val advertisementFramework: AdvertisementFramework,
        val autoTranslationRepository: AutoTranslationRepository,
) : ScreenPresenter<ArticleEvent, ArticleAction, ServiceChangeEvent>() {

    var loading = false
    lateinit var provider: BaseFeed
    lateinit var article: Article
    /**
     * Index into articles of the selected article; it changes only through a Select action.
     */
    var currentIndex = 0
    var service: Service? = null
    var translator: ArticleCardLayout? = null
    /**
     * Guards against starting a second load while one is still running; it is cleared on both
     * success and error.
     */
    var loadingMore = false

    /** Content of the feed's articles that is already loaded (TextView reading). */
    val contentProvider = ArticleContentProvider(this)

    private val disposables = CompositeDisposable()
    /**
     * Read from provider once, on first access, so provider must already be set by then.
     */
    val articles: List<Article> by lazy {
        provider.articles
    }

    init {
        // Only enabled services get through, and they are handled on the main thread, so updates
        // to service happen there.
        val subscription = EventBus.listen(ServicePair::class.java)
                .filter { serviceAdded -> serviceAdded.service.isEnabled }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { serviceAdded ->
                    service = serviceAdded.service
                    sendEvent(ServiceChangeEvent.OnServiceChanged(serviceAdded.service))
                }
        disposables.add(subscription)
    }

    override val initialViewState: ArticleEvent
        get() = ArticleEvent.ArticleReset

    override fun dispose() {
        analyticsService.ignoreEvent()
        // clear() drops the bus subscription and any pending load but leaves the container usable.
        disposables.clear()
    }

    override fun onAction(action: ArticleAction) {
        when (action) {
            is ArticleAction.Select -> {
                // An out-of-range position leaves the selection unchanged, but the load check
                // below still runs with the old index.
                if (action.position < articles.size) {
                    val oldIndex = currentIndex
                    currentIndex = action.position
                    article = articles[currentIndex]
                    send(ArticleEvent.ArticlePositionUpdate(oldIndex, currentIndex))
                }
                // Load the next page once the selection is within the last three loaded articles
                if (currentIndex >= articles.size - 3 && !loadingMore && !provider.hasMore()) {
                    loadingMore = true
                    provider.load()
                            .subscribe(
                                    {
                                        loadingMore = false
                                        // Sends a copy of the list, so the event does not share
                                        // the presenter's list instance.
                                        send(ArticleEvent.ArticleLoaded(ArrayList(articles)))
                                    },
                                    {
                                        loadingMore = false
                                    }
                            ).also {
                                disposables.add(it)
                            }
                }
            }
            else -> Unit
        }
    }
}
