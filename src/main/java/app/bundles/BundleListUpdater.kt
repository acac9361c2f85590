package app.bundles

import app.account.Resource
import bundles.UserBundleProduct

class BundleListUpdater(
    private val parent: BundleCatalog,
    private val requestKey: Resource.LoadingResource<List<UserBundleProduct>>
) : (List<UserBundleProduct>) -> Unit {
    override fun invoke(items: List<UserBundleProduct>) {
        // Writes only while itemsState.s() still equals this request's loading key, so a reply
        // from a replaced request is dropped.
        if (parent.itemsState.s() == requestKey) {
            parent.itemsState.c(Resource.SuccessResource(items, false))
        }
    }
}
