/*
 * Takes a pair of supplements and regional editions, stores each half on the view model, then asks
 * it to refresh bundles with a CatalogPublishAction that publishes the held list.
 */
package publications.hub

import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.HubItem

internal class CatalogSplitHandler(
    private val owner: PublicationViewModel,
    private val items: List<Publication2>,
) : (Any?) -> Unit {
    override fun invoke(supplementsAndRegionalEditions: Any?) {
        supplementsAndRegionalEditions as Pair<List<HubItem.Newspaper>, List<HubItem.Newspaper>>
        owner.supplements.setValue(supplementsAndRegionalEditions.first)
        owner.regionalEditions.setValue(supplementsAndRegionalEditions.second)
        owner.refreshBundles(CatalogPublishAction(owner, items))
    }
}
