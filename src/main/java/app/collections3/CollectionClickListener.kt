/*
 * Clicking a view posts a collection event with code 0 that carries the collection bound to this
 * listener.
 */
package app.collections3

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.events.CollectionEvent
import bus.EventBus

internal class CollectionClickListener(
    private val collection: Collection
) : View.OnClickListener {

    override fun onClick(v: View) {
        EventBus.post(CollectionEvent(0, collection))
    }
}
