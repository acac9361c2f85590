package app.bundles

import app.account.Resource
import bundles.UserBundleProduct
import app.events2.BundlePurchasedEvent

class ListRefreshHandler(
    private val parent: BundleCatalog
) : (BundlePurchasedEvent) -> Unit {
    override fun invoke(event: BundlePurchasedEvent) {
        // Nothing happens with no bound service; otherwise items are reset to Empty before load()
        // refetches them.
        if (parent.service != null) {
            parent.itemsState.onNext(Resource.Empty<List<UserBundleProduct>>())
            parent.load()
        }
    }
}
