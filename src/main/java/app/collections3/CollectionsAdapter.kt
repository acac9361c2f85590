/*
 * A collections list that keeps the ArticleLink base behavior but inflates its own label row
 * layout and uses the my_collections title. Its rows show no checkbox, and tapping a collection
 * posts event code 4 instead of using the base holder's handling.
 */
package app.collections3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout2.IssueInfo
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.events.CollectionEvent
import app.layout2.Article
import pages.PageSet
import bus.EventBus

open class CollectionsAdapter(
    initialPages: List<Any>,
    issueInfo: IssueInfo,
    selections: MutableSet<Article>,
    cache: PageSet,
    measureContent: Boolean
) : ArticleLink(initialPages, issueInfo, selections, cache, measureContent) {

    override fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        return LabelHolder(inflater.inflate(R.layout.labels_list_label, parent, false))
    }

    override fun getTitleResId(): Int {
        return R.string.my_collections
    }

    override fun toString(): String {
        return " Adapter " + javaClass.name + " CollectionsAdapter" + " Count " + itemCount
    }

    inner class LabelHolder(itemView: View) : BaseCollectionHolder(itemView) {

        override fun bind(position: Int) {
            super.bind(position)
            // This runs after super.bind, so the hidden state is applied last and overrides
            // whatever the base bind set.
            checkBox.visibility = View.GONE
        }

        override fun onCollectionClicked(collection: Collection) {
            EventBus.post(CollectionEvent(4, collection))
        }
    }
}
