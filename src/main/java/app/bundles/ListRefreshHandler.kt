/*
 * After a bundle purchase, resets the parent's itemsState to Empty and reloads, but only while a
 * service is bound.
 */
package app.bundles

import app.account.Resource
import bundles.UserBundleProduct
import app.events2.BundlePurchased

class ListRefreshHandler(
    private val parent: BundleCatalog
) : (BundlePurchased) -> Unit {
    override fun invoke(event: BundlePurchased) {
        if (parent.service != null) {
            parent.itemsState.onNext(Resource.Empty<List<UserBundleProduct>>())
            parent.load()
        }
    }
}
