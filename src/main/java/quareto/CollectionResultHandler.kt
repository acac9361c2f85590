/*
 * Callback that passes each non-null collection resource to the fragment's updateCollectionMenu; a
 * null value is ignored, and Unit is always returned.
 */
package quareto

import com.evsanor.pressreader.android.oem.collection.fragment.QuareToFragment
import app.account.Resource
import app.data.CollectionSource

class CollectionResultHandler(private val fragment: QuareToFragment) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val menuC = o as Resource<CollectionSource>?
        if (menuC != null) {
            fragment.updateCollectionMenu(menuC)
        }
        return Unit
    }
}
