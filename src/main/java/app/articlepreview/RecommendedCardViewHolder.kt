package app.articlepreview

import android.view.View
import app.articledetails.ReadingSource
import app.feed.ArticleItem
import app.feed.OnboardingFeedItem
import app.reading.helpers.PageFitter
import cards.ArticleCardLayout
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import lanrirel.HomeFeedListener

/**
 * The home feed's recommended card (view type 14, built in code by FeedViewHolderFactory). While
 * the reader has not started choosing interests it also shows the empty-state title, text and
 * the choose-interests button; once onboarding is under way or done they are hidden.
 */
class RecommendedCardViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {

    override fun bind(
        service: Service,
        item: ArticleItem,
        listener: HomeFeedListener,
        articleCardLayout: ArticleCardLayout?,
        articlePreviewLayoutManager: PageFitter,
        mode: ReadingSource
    ) {
        val notStarted = (item as? OnboardingFeedItem)?.status == OnboardingFeedItem.Status.NotCompleted
        val visibility = if (notStarted) View.VISIBLE else View.GONE
        for (id in intArrayOf(
            R.id.newsfeed_recommended_card_second_title,
            R.id.newsfeed_recommended_card_second_text,
            R.id.newsfeed_recommended_card_button
        )) {
            itemView.findViewById<View>(id)?.visibility = visibility
        }
    }
}
