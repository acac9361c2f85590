/*
 * Routes two callbacks to one owner object: a gallery article selection is handed to the owner as
 * an ArticleDetailsView, and a URL from an Rx stream is shared with the owner as a GiftViewHolder.
 * Each callback casts the owner to its own type, so an owner of the other type throws
 * ClassCastException.
 */
package app.articlepreview

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.simple.ArticleGallery

import io.reactivex.functions.Consumer

import analytics.AnalyticsEvents
import app.di3.AppContext
import app.layout2.Article2
import navigation.NavigationController

class ArticleActionHandler constructor(private val owner : Any) : Consumer<String>, ArticleGallery.OnArticleSelectedListener {

    override fun onArticleSelected(article: Article2) {
        (owner as ArticleDetailsView).setArticle(article)
    }

    override fun accept(url: String) {
        val holder = owner as GiftViewHolder
        // The progress indicator is hidden before the share sheet opens; the share is then
        // recorded in analytics.
        holder.dismissProgress()
        val shareText = ""
        AppContext.getInstance().shareHelper.share(NavigationController.ActivityResolver.resolve(holder.itemView.context), shareText, url)
        // A gift without a link of its own is recorded with the link just shared.
        AppContext.getInstance().analytics.trackShared(AnalyticsEvents.ShareContent.Campaign, holder.gift.shareUrl ?: url)
    }
}
