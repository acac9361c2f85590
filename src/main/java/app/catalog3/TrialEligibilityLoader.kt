/*
 * Requests subscriptions/trial/eligibility for a service and maps the JSON to a
 * TrialEligibilityResponse, which the parser also stores on the service. Any error in the request
 * or the mapping gives a default TrialEligibilityResponse instead.
 */
package app.catalog3

import app.books.FunctionAdapter2
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest

class TrialEligibilityLoader(val serviceManager: ServiceManager) {
    companion object {
        @JvmStatic
        fun checkEligibility(service: Service): io.reactivex.Single<TrialEligibilityResponse> {
            val request = ApiRequest(service, "subscriptions/trial/eligibility")
            return request.get()
                .map(TrialResponseParser(service)::invoke)
                .onErrorReturnItem(TrialEligibilityResponse())
        }
    }
}
