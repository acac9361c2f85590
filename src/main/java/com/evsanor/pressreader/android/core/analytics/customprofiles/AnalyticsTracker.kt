package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.annotation.SuppressLint
import android.content.Context
import app.layout2.Article
import app.layout2.IssueInfo
import bv.k_2
import tu.l_2

/**
 * Values returned by the .d calls below are not kept.
 */
@SuppressLint("CheckResult")
class AnalyticsTracker {

    private val trackerProvider: ProfileTrackerProvider

    constructor(context: Context) {
        trackerProvider = ProfileTrackerProvider(context)
    }

    fun trackArticleDetailed(article: Article) {
        // Subscribe: track the event on each profile, log errors
        getProfileTrackers(article)
            .d(k_2<ProfileTracker>({
                // The article title fills the {articleId} placeholder.
                it.track("article.detailed", article.publication, Pair("{articleId}", article.title))
            }, i10.a_2.a::d, zu.a_2.c))
    }

    fun trackArticlePreview(article: Article) {
        getProfileTrackers(article)
            .d(k_2<ProfileTracker>({
                it.track("article.preview", article.publication, Pair("{articleId}", article.title))
            }, i10.a_2.a::d, zu.a_2.c))
    }

    /**
     * Ads take precedence over the issue record. With neither, the stream is empty, so track is
     * never called.
     */
    fun getProfileTrackers(article: Article): l_2<ProfileTracker> {
        val publication = article.publication
        val ads = article.ads

        @Suppress("UNCHECKED_CAST")
        return when {
            ads != null -> l_2.i(ads).h { profile -> trackerProvider.transformFrom(profile) }
            // Article publication can be null; this branch requires both publication and its issue
            // record.
            publication?.issueRecord != null -> getProfileTrackerForIssue(publication)
            // No profile applies: empty stream
            else -> gv.j_2.b as l_2<ProfileTracker>
        }
    }

    /**
     * All profiles found for the issue are narrowed by selectProfile before conversion into a
     * tracker.
     */
    fun getProfileTrackerForIssue(issue: IssueInfo): l_2<ProfileTracker> {
        return trackerProvider.getProfileTrackerForCid(issue)
            .s()
            .h { profiles -> ProfileTrackerProvider.selectProfile(profiles) }
            .h { issueProfile -> trackerProvider.transformFrom(issueProfile) }
    }

    fun trackPagePreview(pageNumber: Int, issue: IssueInfo) {
        getProfileTrackerForIssue(issue)
            .d(k_2<ProfileTracker>({
                // The page number is sent as its decimal text.
                it.track("pageview.preview", issue, Pair("{page}", pageNumber.toString()))
            }, i10.a_2.a::d, zu.a_2.c))
    }
}
