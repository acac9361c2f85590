/*
 * Callable run when an issue opens. It tracks the replica screen with an optional campaign id,
 * subscribes an open tracker to the issue's profile stream, and counts opens in preferences so
 * that reaching ten opens is reported once.
 */
package app.gallery

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueOpenErrorHandler
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueOpenTracker
import registration.ConsumerWrapper
import app.pageslider.thumbs.PreferenceWriter
import java.util.concurrent.Callable

class IssueOpenTask(val activity:NewspaperView): Callable<Unit> {
    override fun call() {
        val geminiId = NewspaperView.pendingArticleId
        // Without extras or without the campaign_id key this is null, and the screen is then
        // tracked without a campaign.
        val externalCampaignId = activity.intent.extras?.getString("campaign_id", null)
        activity.analytics.trackReplicaScreen(
            activity,
            activity.issueItem,
            externalCampaignId
        )

        val issue = activity.issueItem.getIssueInfo()
        val tracker = activity.readingRecorder.getProfileTrackerForIssue(issue)
        // IssueOpenTracker receives each emitted item and IssueOpenErrorHandler receives errors,
        // while completion and subscription do nothing.
        tracker.subscribe(
            io.reactivex.internal.observers.LambdaObserver(
                ConsumerWrapper(IssueOpenTracker(issue), 1),
                ConsumerWrapper(IssueOpenErrorHandler(), 1), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()
            )
        )

        // The count is read, incremented and written back with apply, which saves to disk
        // asynchronously.
        val opensCount = activity.settings.preferences.getInt("issue_opens_count", 0) + 1
        activity.settings.preferences.edit().putInt("issue_opens_count", opensCount).apply()
        // The issue_10_opens flag makes the threshold fire once. For example, a stored 9 becomes
        // 10 and triggers the report, and a later count of 11 finds the flag set and skips it.
        if (opensCount >= 10) {
            if (!activity.settings.preferences.getBoolean("issue_10_opens", false)) {
                activity.analytics.trackThreshold10IssuesOpen()
                PreferenceWriter.setPreference(activity.settings.preferences, "issue_10_opens", true)
            }
        }
    }
}
