/*
 * Sends one profile's configured events: track looks up the event's name template in the profile
 * config, fills its placeholders and hands the filled text to a sink chosen by profile type.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import links.ArticleLink
import app.layout2.IssueInfo
import java.text.SimpleDateFormat
import java.util.Locale

class ProfileTracker(private val profile: CustomProfilesParser) {

    /**
     * Type 1 sends through ProfileTrackerSink and type 2 through NoopTrackerSink; any other type
     * has no sink, so track does nothing.
     */
    private val tracker = when (profile.type) {
        1 -> ProfileTrackerSink(profile)
        2 -> NoopTrackerSink()
        else -> null
    }

    // Placeholder values substituted into the event templates
    private val params = mutableMapOf("{trackerId}" to profile.trackerID)

    fun track(event: String, issueInfo: IssueInfo?, additionalParams: Pair<String, String>?) {
        tracker?.let { t ->
            val name = profile.config?.takeIf { it.events.containsKey(event) }
                ?.let { it.events[event] }

            // Nothing is sent when the profile has no config or the config lacks this event.
            name ?: return

            // p is the same map on every call, so {cid}, {date} and any extra key set here stay
            // for later calls.
            val p = this.params
            issueInfo?.let {
                p["{cid}"] = it.year
                p["{date}"] = SimpleDateFormat("yyyyMMdd", Locale.US).format(it.date)
            }
            additionalParams?.let {
                p[it.first] = it.second
            }

            t.send(ArticleLink.fillTemplate(name, p))
        }
    }

}
