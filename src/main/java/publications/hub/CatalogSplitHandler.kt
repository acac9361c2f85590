package publications.hub

import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.publications.model.HubItem

internal class CatalogSplitHandler(
    private val owner: PublicationViewModel,
    private val items: List<Publication2>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // first goes to supplements and second to regional editions. Both are set before bundles
        // refresh.
        p1 as Pair<List<HubItem.Newspaper>, List<HubItem.Newspaper>>
        owner.supplements.setValue(p1.first)
        owner.regionalEditions.setValue(p1.second)
        owner.refreshBundles(CatalogPublishAction(owner, items))
    }
}
