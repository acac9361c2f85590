/*
 * Turns a trial eligibility result into an OpenFreeTrial action that carries its trial-eligible
 * and premium-available flags, then dispatches it to the hub view model.
 */
package publications.hub

import app.billing.UserTrialEligibility

internal class ShareResultHandler(
    private val repository: PublicationsHubViewModel,
) : (Any?) -> Unit {
    override fun invoke(trialEligibility: Any?) {
        val status = trialEligibility as UserTrialEligibility
        repository.dispatch(PublicationsHubViewModel.HubAction.OpenFreeTrial(status.isTrialEligible, status.isPremiumAvailable))
    }
}
