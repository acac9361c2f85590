/*
 * Holds two unrelated functions selected by kind. Kind 0 takes a ServiceFlagEvent, and when the
 * event names the service that the BundleCatalog in invoke is bound to, it unbinds that catalog.
 * Its subscriptions are disposed, its disposables cleared and all four state subjects reset to
 * Empty. Any other kind reads the type of one value parameter from a CallableMemberDescriptor.
 */
package app.bundles

import app.account.Resource
import bundles.UserBundleProduct
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.events2.ServiceFlagEvent
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor

class StateResetHandler(
    private val kind: Int,
    private val invoke: Any?
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                val flagEvent = it as ServiceFlagEvent

                val rebindHelper = invoke as BundleCatalog

                // the service this catalog was bound to went away: drop all loaded state
                if (rebindHelper.service == flagEvent.service) {
                    rebindHelper.service = null
                    // Each disposable is disposed and then set to null, so no stale handle stays
                    // on the catalog.
                    rebindHelper.subscriptionDisposable?.let { disposable -> io.reactivex.internal.disposables.DisposableHelper.dispose(disposable) }
                    rebindHelper.subscriptionDisposable = null
                    rebindHelper.bundlesDisposable?.let { disposable -> io.reactivex.internal.disposables.DisposableHelper.dispose(disposable) }
                    rebindHelper.bundlesDisposable = null
                    rebindHelper.disposables.clear()
                    rebindHelper.bundlesState.onNext(Resource.Empty<List<Bundle>>(false))
                    // Resetting itemsState to Empty also makes any pending BundleListUpdater or
                    // ErrorResultHandler drop its reply, since the state no longer equals their
                    // loading key.
                    rebindHelper.itemsState.onNext(Resource.Empty<List<UserBundleProduct>>(false))
                    rebindHelper.subscriptionState.onNext(Resource.Empty<List<Bundle>>(false))
                    rebindHelper.pairsState.onNext(Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>(false))
                }
                // Kind 0 returns Unit whether or not the services matched.
                return Unit
            }
            else -> {
                // For any kind other than 0, invoke must be a ValueParameterDescriptor, and the
                // entry at its index in it.valueParameters supplies the returned type.
                val descriptor = it as CallableMemberDescriptor
                return (descriptor.valueParameters[(invoke as ValueParameterDescriptor).index] as ValueParameterDescriptor).type
            }
        }
    }
}
