/*
 * Combines two checks into one result: true only when isGoogleEligible is true and the response's
 * eligible flag is also true.
 */
package app.billing

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import kotlin.jvm.internal.Lambda

object TrialEligibleLambda : Lambda<Boolean>(2), (Boolean, TrialEligibilityResponse) -> Boolean {
    override operator fun invoke(
        isGoogleEligible: Boolean,
        isEligible: TrialEligibilityResponse
    ): Boolean {
        return isGoogleEligible && isEligible.eligible
    }
}
