/*
 * Binds a hub group item to a PublicationsHomeView. It sets the title and id, takes the newspapers
 * list or falls back to publications, converts the entries to view items, and hands them over with
 * the saved scroll state and the All filter option. savedState persists across binds and is
 * cleared whenever the hub state's hash changes.
 */
package app.home.publications

import android.os.Parcelable
import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import cards.ArticleCardLayout
import app.articlepreview.ArticleViewHolderBase
import app.articledetails.ReadingSource
import app.feed.ArticleGroupItem
import app.feed.ArticleItem
import lanrirel.HomeFeedListener
import app.hub.HubState
import app.reading.helpers.PageFitter

class PublicationsViewHolder(view: View) : ArticleViewHolderBase<ArticleItem>(view) {
    /**
     * Passed to the view on each bind. Any holder of the view holder can set it, and it is reset
     * when a different hub is bound.
     */
    var savedState: Parcelable? = null
    /**
     * Hash of the last bound HubState, starting at 0, used to spot a change of hub.
     */
    private var lastHash = 0
    override fun bind(
        service: Service,
        model: ArticleItem,
        listener: HomeFeedListener,
        cardLayout: ArticleCardLayout?,
        pageFitter: PageFitter,
        mode: ReadingSource
    ) {
        // The model must be an ArticleGroupItem and itemView a PublicationsHomeView, or these
        // casts throw ClassCastException.
        val groupItem = model as ArticleGroupItem
        val view: PublicationsHomeView = itemView as PublicationsHomeView
        val state: HubState = groupItem.hubState
        view.setSingleTitle(state.title)
        view.setIdObject(state.id)
        val hash = state.hashCode()
        // The saved scroll state only applies to the hub it was taken from
        if (lastHash != hash) {
            savedState = null
        }
        val publications = if (state.newspapers.isNotEmpty()) state.newspapers else state.publications
        // The chosen list is cast to newspapers whichever field it came from.
        val items: List<HubItemView.Publication> = (publications as List<HubItem.Newspaper>).toHubItemViewPublications()
        var region: String? = state.region
        // A null region is passed to the view as an empty string.
        if (region == null) {
            region = ""
        }
        view.setPublications(
            items,
            region,
            savedState,
            NewspaperFilter.FilterOption.All
        )
        // Recorded only after the view is updated, so the next bind compares against this hub.
        lastHash = hash
    }

    override fun recycle() {
        // Nothing to release.
    }
}
