/*
 * Watches the preferred service for one cid. Only a change from the last seen service triggers any
 * work. That work persists the service id under a key built from the cid, then refreshes the
 * request, the subscription status and the subscribe button.
 */
package publications.hub

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.Service
import kotlin.jvm.internal.Ref
import app.di3.AppContext

class ServicePreferenceObserver(
    private val lastSelectedService: Ref.ObjectRef<Service?>,
    private val cid: String,
    private val owner: PublicationViewModel
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        // The value must be a Service; a null or other type fails this cast.
        val preferredService = t as Service
        if (preferredService != lastSelectedService.element) {
            // The shared ref keeps the last service across calls, so repeated equal values are
            // ignored.
            lastSelectedService.element = preferredService
            AppContext.getInstance().getUserSettings().preferences.edit().putLong(
                "Order-PreferService-$cid", preferredService.id
            ).apply()
            owner.prepareRequest(cid)
            owner.loadSubscriptionStatus()
            owner.updateSubscribeButton()
        }
    }
}
