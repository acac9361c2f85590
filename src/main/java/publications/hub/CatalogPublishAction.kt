/*
 * Marks the view model as fetching, then publishes the captured publication list as a successful
 * newspapers resource.
 */
package publications.hub

import app.account.Resource
import com.evsanor.pressreader.android.core.catalog.Publication2

internal class CatalogPublishAction(
    private val owner: PublicationViewModel,
    private val items: List<Publication2>,
) : () -> Unit {
    override fun invoke() {
        owner.isFetching.set(true)
        owner.newspapersLive.setValue(Resource.SuccessResource(items, false))
    }
}
