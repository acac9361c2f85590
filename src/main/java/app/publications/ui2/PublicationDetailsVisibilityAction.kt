/*
 * One class serves two unrelated callbacks, chosen by caseIndex. Case 0 reacts on a details
 * fragment once sign-in is no longer needed. Any other index acts as a predicate that compares a
 * holder's ActivityRef with the target.
 */
package app.publications.ui2

import android.view.View
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import state.ActivityRef
import state.ActivityRefHolder

class PublicationDetailsVisibilityAction(
    private val caseIndex: Int,
    private val target: Any
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val visible = it as Boolean?
                val f = target as PublicationDetailsFragment
                // The needsSignIn value is cleared at once, so later calls do nothing until it is
                // set again. The subscribe button shows only if it is enabled, issues are
                // accessible and the screen is not in single-issue mode.
                if (f.viewModel.needsSignIn.value != null) {
                    f.viewModel.needsSignIn.value = null
                    val sb = f.subscribeButton
                    sb?.visibility = (if (f.viewModel.publicationDetails?.isSubscribeButtonEnabled == true
                        && f.viewModel.canAccessIssues() && !f.isSingleIssueMode()) View.VISIBLE else View.GONE)
                }
                return Unit
            }
            else -> {
                // This returns a Boolean rather than Unit, and both casts must succeed.
                return (it as ActivityRefHolder).activityRef == target as ActivityRef
            }
        }
    }
}
