/*
 * Stores the service from a service pair on the fragment's issues response, and does nothing when
 * no response is held.
 */
package app.payment2

import app.events2.ServicePair
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment

class SetServiceAction(
    val fragment: PaymentOptionsFragment
) : Function1<ServicePair, Unit> {
    override fun invoke(servicePair: ServicePair) {
        val issuesResponse = fragment.issuesResponse
        if (issuesResponse == null) {
            return
        }
        issuesResponse.service = servicePair.service
    }
}
