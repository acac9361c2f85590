/*
 * Sends article-view and page-view events to every ProfileTracker that applies to an article or
 * issue. getProfileTrackers picks the source: the article's ads if present, otherwise the profile
 * of the publication's issue, otherwise an empty stream, so nothing is tracked. Each track method
 * subscribes right away; errors go to Timber debug logging and completion is ignored.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.annotation.SuppressLint
import android.content.Context
import app.layout2.Article
import app.layout2.IssueInfo
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.Observable

@SuppressLint("CheckResult")
class AnalyticsTracker {

    private val trackerProvider: ProfileTrackerProvider

    constructor(context: Context) {
        trackerProvider = ProfileTrackerProvider(context)
    }

    fun trackArticleDetailed(article: Article) {
        // Subscribe: track the event on each profile, log errors
        getProfileTrackers(article)
            .subscribe(LambdaObserver<ProfileTracker>({
                it.track("article.detailed", article.publication, Pair("{articleId}", article.title))
            }, timber.log.Timber.Forest::d, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }

    fun trackArticlePreview(article: Article) {
        getProfileTrackers(article)
            .subscribe(LambdaObserver<ProfileTracker>({
                it.track("article.preview", article.publication, Pair("{articleId}", article.title))
            }, timber.log.Timber.Forest::d, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }

    /**
     * Ads win even when the publication has an issue record; each ads entry may yield any number
     * of trackers through transformFrom.
     */
    fun getProfileTrackers(article: Article): Observable<ProfileTracker> {
        val publication = article.publication
        val ads = article.ads

        @Suppress("UNCHECKED_CAST")
        return when {
            ads != null -> Observable.fromIterable(ads).flatMap { profile -> trackerProvider.transformFrom(profile) }
            publication?.issueRecord != null -> getProfileTrackerForIssue(publication)
            // No profile applies: empty stream
            else -> io.reactivex.internal.operators.observable.ObservableEmpty.INSTANCE as Observable<ProfileTracker>
        }
    }

    /**
     * An empty profile list is filtered out, so no tracker is emitted; otherwise selectProfile
     * reduces the list to one profile before it becomes trackers.
     */
    fun getProfileTrackerForIssue(issue: IssueInfo): Observable<ProfileTracker> {
        return trackerProvider.getProfileTrackerForCid(issue)
            .toObservable()
            .filter { profiles -> profiles.isNotEmpty() }
            .map { profiles -> ProfileTrackerProvider.selectProfile(profiles) }
            .flatMap { issueProfile -> trackerProvider.transformFrom(issueProfile) }
    }

    /**
     * Page numbers are sent as text, e.g. page 7 fills {page} with "7".
     */
    fun trackPagePreview(pageNumber: Int, issue: IssueInfo) {
        getProfileTrackerForIssue(issue)
            .subscribe(LambdaObserver<ProfileTracker>({
                it.track("pageview.preview", issue, Pair("{page}", pageNumber.toString()))
            }, timber.log.Timber.Forest::d, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
    }
}
