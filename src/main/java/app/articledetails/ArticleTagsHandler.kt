/*
 * Adapts one stored value to three callback roles and casts it differently for each. Tag clicks
 * open a home-feed section on an ArticleDetailsView. Consumed int arrays are posted on the event
 * bus with the value as the article id. Two-argument calls are forwarded to the value as a
 * function.
 */
package app.articledetails

import bus.EventBus
import app.reading.helpers.ArticleEvent
import app.layout2.Tag
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel

class ArticleTagsHandler(private val articleId: Any) : TagsPanel.TagClickListener, io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.BiFunction<Any?, Any?, Any?> {

    override fun onTagClick(tag: Tag) {
        (this.articleId as ArticleDetailsView).listener.openSection(HomeFeedSection(tag))
    }

    override fun accept(t: Any?) {
        // A non-IntArray input throws ClassCastException before anything is posted.
        val ids = t as IntArray
        EventBus.instance.post(ArticleEvent(this.articleId as String, ids))
    }

    override fun apply(first: Any?, second: Any?): String {
        val function = this.articleId as (Any?, Any?) -> Any?
        return function.invoke(first, second) as String
    }
}
