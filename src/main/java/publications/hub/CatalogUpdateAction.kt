/*
 * Marks the view model as fetching, then sets its newspapers to a successful resource holding the
 * captured list; the steps match CatalogPublishAction.
 */
package publications.hub

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2

internal class CatalogUpdateAction(
    private val owner: PublicationViewModel,
    private val items: List<Publication2>,
) : () -> Unit {
    override fun invoke() {
        owner.isFetching.set(true)
        owner.newspapersLive.setValue(Resource.SuccessResource(items, false))
    }
}
