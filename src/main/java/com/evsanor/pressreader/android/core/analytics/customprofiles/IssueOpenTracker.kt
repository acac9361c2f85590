/*
 * Callback that sends "issue.open" for one fixed issue to each ProfileTracker it receives.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.layout2.IssueInfo

class IssueOpenTracker(private val issue: IssueInfo) : (ProfileTracker) -> Unit {

    override fun invoke(tracker: ProfileTracker) {
        tracker.track("issue.open", issue, null)
    }

}
