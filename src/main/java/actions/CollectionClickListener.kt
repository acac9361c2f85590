package actions

import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.BookmarksFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * The home icon of the bookmarks screen, shown while a single collection is open: goes back to the
 * collection the screen started with (all bookmarks unless another was given).
 */
class CollectionClickListener(
    private val fragment: BookmarksFragment,
    private val service: Service,
    private val profile: String,
    private val collection: Collection?
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.loadCollection(service, profile, collection)
    }
}
