/*
 * Hides a card holder's image container when the configuration shows images and the feed type is
 * not the publications RSS feed. The configuration is read on each call, and the companion keeps
 * one shared stateless instance.
 */
package app.articlepreview

import android.view.View
import app.config.AppConfiguration
import app.di3.AppContext

class HideImageAction: (ArticleCardViewHolder) -> Unit {
    override fun invoke(holder: ArticleCardViewHolder) {
        val appConfiguration = AppContext.getInstance().configuration
        if (appConfiguration.display.showImages && !(appConfiguration.feed.type == AppConfiguration.FeedType.PublicationsRSSFeed) ) {
            holder.imageContainer?.visibility = View.GONE
        }
    }

    companion object {
        val HIDE_IMAGE_ACTION = HideImageAction()
    }
}
