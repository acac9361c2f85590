/*
 * Forwards a click on a collection view to the optional profile listener, passing the collection
 * and profile id fixed at construction; with no listener the click does nothing.
 */
package app.collections.ui

import android.view.View
import com.evsanor.pressreader.android.oem.collections.view.CollectionsProfileListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionProfileClickListener(
    private val profileListener: CollectionsProfileListener?,
    private val collection: Collection,
    private val profileId: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        profileListener?.onCollectionClick(collection, profileId)
    }
}
