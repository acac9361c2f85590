/*
 * Reacts to a trial eligibility response according to the trigger string, matched ignoring case.
 * Only premiumtrial-try has an effect.
 */
package app.publications.ui2

import app.onboarding.ListenerTarget
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment

class TrialPromptAction(
  private val trigger: String,
  private val fragment: PublicationsHubFragment
) : (TrialEligibilityResponse?) -> Unit {
  override fun invoke(response: TrialEligibilityResponse?) {
    if ("premiumtrial-details".equals(trigger, true)) {
      // the details trigger does nothing here
    } else if ("premiumtrial-try".equals(trigger, true)) {
      // Any existing loadingSubscription is closed and cleared before a new one is created, so the
      // fragment holds at most one.
      fragment.loadingSubscription?.let {
        it.close()
        fragment.loadingSubscription = null
      }
      // The new ListenerTarget is shown and stored on the fragment, so a later call can close it.
      fragment.loadingSubscription = ListenerTarget(fragment.activity).also {
        // fails if the view model is not initialised yet
        fragment.viewModel
        it.show()
      }
    }
  }
}
