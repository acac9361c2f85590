/*
 * Posts the first publication of a received list to catalogState as a success, and posts an
 * ErrorResource when the list is null or empty.
 */
package app.collections

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2
import kotlin.jvm.internal.Lambda

class FirstItemHandler(@JvmField val owner: CollectionsViewModel) :
    Lambda<Unit>(1), Function1<List<Publication2>?, Unit> {
    override fun invoke(publications: List<Publication2>?) {
        // Example: for a list of three publications, only the element at index 0 is posted.
        if (publications != null && publications.size > 0) {
            owner.catalogState.setValue(Resource.SuccessResource(publications.first(), false))
        } else {
            owner.catalogState.setValue(Resource.ErrorResource("", false))
        }
    }

}
