/*
 * Predicate that tells whether a service pair belongs to the service of the fragment's current
 * issues response.
 */
package app.payment2

import app.events2.ServicePair
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment

class ServiceMatchPredicate(
    val fragment: PaymentOptionsFragment
) : Function1<ServicePair, Boolean> {
    override fun invoke(servicePair: ServicePair): Boolean {
        val params = fragment.issuesResponse
        // With no issues response or no service on it, every pair matches; otherwise keys are
        // compared, so pair key A against issue key B gives false.
        if (params?.service != null) {
            val serviceKey = servicePair.service.key
            var issueServiceKey: String? = null
            val issueService: Service? = fragment.issuesResponse?.service
            if (issueService != null) {
                issueServiceKey = issueService.key
            }
            return serviceKey == issueServiceKey
        }
        return true
    }
}
