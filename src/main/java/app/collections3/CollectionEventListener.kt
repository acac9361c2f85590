/*
 * Clicking a view refreshes one row of a holder's adapter and then posts a collection event with
 * code 3 for that row's collection.
 */
package app.collections3

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.events.CollectionEvent
import bus.EventBus

internal class CollectionEventListener(
    private val holder: ArticleLink.BaseCollectionHolder,
    private val position: Int, private val collection: Collection
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The row is redrawn at the stored position before the event goes out, so the position
        // must still match this collection.
        holder.articleLink.notifyItemChanged(position)
        EventBus.post(CollectionEvent(3, collection))
    }
}
