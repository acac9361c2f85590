/*
 * Unwraps the deep link item from an AffiliationHolder and dispatches an OpenDeepLink action that
 * carries it together with the stored key.
 */
package publications.hub

import app.account.AffiliationHolder
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem

internal class DeepLinkClickHandler(
    private val repository: PublicationsHubViewModel,
    private val key: String,
) : (Any?) -> Unit {
    override fun invoke(deepLinkHolder: Any?) {
        val item = (deepLinkHolder as AffiliationHolder<DeepLinkItem>).value
        repository.dispatch(PublicationsHubViewModel.HubAction.OpenDeepLink(key = key, value = item))
    }
}
