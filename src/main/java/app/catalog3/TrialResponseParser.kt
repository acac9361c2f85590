/*
 * Deserializes the JSON into a TrialEligibilityResponse using a default Gson. When a service is
 * given, it stores the result on that service before returning it.
 */
package app.catalog3

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service

class TrialResponseParser(val service: Service?) :
    Function1<JsonElement, TrialEligibilityResponse> {
    override fun invoke(jsonElement: JsonElement): TrialEligibilityResponse {
        val trialEligibilityResponse = Gson().fromJson(jsonElement, TrialEligibilityResponse::class.java)
        service?.trialEligibilityResponse = trialEligibilityResponse
        return trialEligibilityResponse
    }
}
