package app.feed.view

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.articlepreview.ArticleCardViewHolder
import app.feed.ArticleFeedItem
import app.layout2.Article2
import app.reading.helpers.PageFitter
import app.articledetails.ReadingSource
import cards.ArticleCardLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

/**
 * Binds an RSS article card with the base card logic and then picks between an image and a text
 * description by whether the article has main media. The image step of the base class is replaced
 * by an empty bindImage without a super call. Two further overrides give the base class an image
 * size tied to the card's inner width and a media check based on the bound item.
 */
class RssArticleViewHolder(view: View) : ArticleCardViewHolder(view) {

    companion object {
        const val viewType = 0
    }

    /**
     * May be null if rss_article lacks description_ontop; bind's safe call then leaves it out.
     */
    val descriptionView: TextView? = itemView.findViewById(R.id.description_ontop)

    @SuppressLint("MissingSuperCall")
    override fun bindImage() {
        // nothing
    }

    override fun bind(service: Service, model: ArticleFeedItem, listener: HomeFeedListener, layout: ArticleCardLayout?, articlePreviewLayoutManager: PageFitter, mode: ReadingSource) {
        super.bind(service, model, listener, layout, articlePreviewLayoutManager, mode)

        val hasMedia = model.article.mainMedia != null
        // Exactly one of the image and the description is shown: image when mainMedia is set,
        // description when it is null.
        imageView?.visibility = if (hasMedia) View.VISIBLE else View.GONE
        descriptionView?.visibility = if (hasMedia) View.GONE else View.VISIBLE
    }

    override fun getImageLayoutParams(requestedWidth: Int, bestImage: Article2): ViewGroup.LayoutParams {
        // Padding is removed from the laid-out width; before layout the width is 0, so the result
        // can be 0 or negative.
        val width = itemView.width - itemView.paddingLeft - itemView.paddingRight

        return (imageView?.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            this.width = width
            // Three to two aspect ratio in integers: an inner width of 450 px gives 300 px, 451 px
            // also gives 300.
            this.height = width * 2/3
        }
    }

    override fun hasNoMainMedia(): Boolean {
        // Null feedItem or null article also yield true, the same as an article with no media.
        return feedItem?.article?.mainMedia == null
    }
}
