/*
 * Function object that pairs an eligibility flag and a premium-availability flag into a
 * UserTrialEligibility.
 */
package app.billing

import kotlin.jvm.internal.Lambda

object PairLambda : Lambda<UserTrialEligibility>(2), (Boolean, Boolean) -> UserTrialEligibility {
    override operator fun invoke(isEligible: Boolean, isPremiumAvailable: Boolean): UserTrialEligibility {
        return UserTrialEligibility(isEligible, isPremiumAvailable)
    }
}
