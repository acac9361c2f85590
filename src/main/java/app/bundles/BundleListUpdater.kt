package app.bundles

import app.account.Resource
import bundles.UserBundleProduct

class BundleListUpdater(
    private val parent: BundleCatalog,
    private val requestKey: Resource.LoadingResource<List<UserBundleProduct>>
) : (List<UserBundleProduct>) -> Unit {
    override fun invoke(items: List<UserBundleProduct>) {
        // Writes only while itemsState.value still equals this request's loading key, so a reply
        // from a replaced request is dropped.
        if (parent.itemsState.value == requestKey) {
            parent.itemsState.onNext(Resource.SuccessResource(items, false))
        }
    }
}
