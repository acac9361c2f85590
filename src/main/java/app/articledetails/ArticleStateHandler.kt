package app.articledetails

import app.article.ArticleParser
import app.events2.ServicePair
import app.gallery.ServiceProvider
import com.google.gson.JsonElement
import feed.SearchFeed
import java.util.ArrayDeque

/**
 * The owner is cast on each call: apply needs a SearchFeed and accept needs a SmartPopupWindow. Any
 * other owner type throws ClassCastException.
 */
class ArticleStateHandler(private val owner: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    /**
     * Joins the "Articles" arrays of every result, in order, into one list. A result without
     * "Articles" throws before the try is reached.
     */
    override fun apply(value: Any?): Any {
        val resultStore = value as Array<*>
        val feed = this.owner as SearchFeed
        val articles = ArrayList<Any?>()
        for (result in resultStore) {
            for (element in (result as JsonElement).asJsonObject.get("Articles").asJsonArray) {
                try {
                    articles.add(ArticleParser.parseArticle(element.asJsonObject))
                } catch (e: RuntimeException) {
                    timber.log.Timber.e(e)
                    // Fall back to a placeholder built from the article id
                    val articleId = element.asJsonObject.get("ArticleId").asString
                    // If "ArticleId" is also absent, this throws out of apply and the whole batch
                    // fails.
                    articles.add(feed.articleRepository.createPlaceholder(articleId))
                }
            }
        }
        return articles
    }

    override fun accept(value: Any?) {
        val event = value as ServicePair
        val dialog = this.owner as SmartPopupWindow
        val oldService = event.otherService
        // The new service is kept only when it replaces the dialog's current one. Any other change
        // resets the dialog to the default service.
        if (oldService != null && oldService.id == dialog.service?.id) {
            dialog.service = event.service
        } else {
            dialog.service = ServiceProvider.getService()
        }
        // Run the actions that were waiting for the service change
        val deque = dialog.eventQueue.tasks[ServicePair::class.java] as ArrayDeque<*>?
        if (deque != null) {
            // Popping empties the queue, so each action runs once. Actions queued while this loop
            // runs are also drained here.
            while (!deque.isEmpty()) {
                (deque.pop() as Runnable).run()
            }
        }
    }
}
