/*
 * Turns a failure into a connection error on the parent's itemsState, but only while that state
 * still holds this request's loading key, so failures from replaced requests are dropped.
 */
package app.bundles

import app.account.Resource
import bundles.UserBundleProduct
import app.ui2.toConnectionError

class ErrorResultHandler(
    private val parent: BundleCatalog,
    private val requestKey: Resource.LoadingResource<List<UserBundleProduct>>
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        if (parent.itemsState.value == requestKey) {
            parent.itemsState.onNext(t.toConnectionError<List<UserBundleProduct>>(parent.context))
        }
    }
}
