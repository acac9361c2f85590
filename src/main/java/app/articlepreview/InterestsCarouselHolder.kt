/*
 * Shows a list of interests in a nested RecyclerView found once in init. bind stores the feed
 * listener on the holder and submits the model's interests to the carousel adapter, and recycle
 * clears the listener. Click listeners that hold this holder read the listener from it.
 */
package app.articlepreview

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cards.ArticleCardLayout
import app.articledetails.ReadingSource
import app.feed.ArticleItem
import app.feed.InterestsSectionModel
import lanrirel.HomeFeedListener
import app.reading.helpers.PageFitter
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.core.Service
import catalog.Interest

class InterestsCarouselHolder(itemView: View) : ArticleViewHolderBase<ArticleItem>(itemView) {
    /**
     * Null until bind and again after recycle.
     */
    var listener: HomeFeedListener? = null
    val carousel: RecyclerView
    override fun recycle() {
        listener = null
    }
    override fun bind(service: Service, item: ArticleItem, listener: HomeFeedListener, layout: ArticleCardLayout?, layoutManager: PageFitter, mode: ReadingSource) {
        // The item must be an InterestsSectionModel, and the carousel's adapter must already be a
        // ListAdapter of Interest; otherwise these casts throw.
        val model = item as InterestsSectionModel
        this.listener = listener
        (carousel.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>).submitList(model.interests)
    }

    /**
     * Items count as the same when their names match, and their contents count as equal when their
     * ids match.
     */
    class DiffCallback : DiffUtil.ItemCallback<Interest>() {
        override fun areItemsTheSame(oldItem: Interest, newItem: Interest): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: Interest, newItem: Interest): Boolean {
            return oldItem.id == newItem.id
        }
    }

    internal companion object {
        internal val DIFF_CALLBACK = DiffCallback()
    }

    init {
        carousel = itemView.findViewById(R.id.interests_carousel)
    }
}
