/*
 * Runs one of two background jobs as a Callable, chosen by the kind that each constructor fixes.
 * Kind 0 fills a list of bundles with their publications from the newspaper catalog and returns a
 * Boolean. Kind 1 queues a comment vote in the offline vote requests and returns the recalculated
 * like and dislike counts. The shared fields are typed Any? and cast back in call, so the
 * constructor used decides which branch can read them.
 */
package app.bundles

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication2
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.collections3.CommentsAdapter
import app.di3.AppContext
import java.util.LinkedHashMap
import java.util.concurrent.Callable
import app.json.JsonUtils
import offline.VoteRequests
import app.offline.request.BaseAction as OfflineRequest
import app.offline.request.SubscriptionRequest
import app.articles2.ServiceSyncHelper

/**
 * parent holds either a BundleCatalog or an issue id, and bundles holds either a bundle list or a
 * comment Info, depending on kind.
 */
class LoadBundlesTask private constructor(
    private val kind: Int,
    private val serviceRaw: Service,
    private val parent: Any?,
    private val bundles: Any?
) : Callable<Any> {
    constructor(service: Service, parent: BundleCatalog, bundles: List<Bundle>) : this(0, service, parent, bundles)
    constructor(issueId: String, info: CommentsAdapter.Info, service: Service) : this(1, service, issueId, info)

    override fun call(): Any {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val bundles = bundles as List<Bundle>

                // If the service's catalog is still loading, the task returns false and leaves the
                // bundles untouched.
                if (ServiceSyncHelper.getCatalog(serviceRaw, false).loading) {
                    return false
                }

                // The LinkedHashMap keeps first-seen order and merges duplicate info ids across
                // bundles; each key maps to null until a publication is found for it.
                val infoIdsWithoutData: MutableMap<String, Publication2?> = LinkedHashMap<String, Publication2?>()

                for (bundle in bundles) {
                    for (infoIdFromBundle in bundle.getInfoIds()) {
                        infoIdsWithoutData[infoIdFromBundle] = null
                    }
                }

                val filter: NewspaperFilter = createAllFilter()
                filter.setService(serviceRaw)
                // The filter is limited to the collected ids on this service.
                filter.includeInfoIds = infoIdsWithoutData.keys.toList()

                val currentPublications = AppContext.getInstance().getNewspaperCatalog().filter(filter, null);

                for (publication in currentPublications) {
                    // Publications are keyed by cid, so an id with no matching publication stays
                    // mapped to null.
                    infoIdsWithoutData[publication.cid] = publication
                }

                // attach the loaded publications to the bundles that list them
                for (bundle in bundles) {
                    for (bundleInfo in bundle.bundleInfos) {
                        // A null entry is skipped, and that bundleInfo stays unchanged.
                        val newspaper = infoIdsWithoutData[bundleInfo.newspaperCid]
                        if (newspaper != null) {
                            bundle.resultItems.add(newspaper)

                            // Only a non-null issueDate or title overwrites the info, but period
                            // is replaced from the schedule every time.
                            val newsStartDate = newspaper.issueDate
                            if (newsStartDate != null) {
                                bundleInfo.startDate = newsStartDate
                            }
                            val newsTitle = newspaper.title
                            if (newsTitle != null) {
                                bundleInfo.title = newsTitle
                            }
                            bundleInfo.period = Publication2.parseSchedule(newspaper.schedule)
                        }
                    }
                }

                // Returns true when at least one info id was collected, even if no publication
                // matched it; bundles with no info ids give false.
                return !infoIdsWithoutData.isEmpty()
            }
            else -> {
                val info = bundles as CommentsAdapter.Info

                val commentId: String = info.comment.id
                val issueId = parent as String
                val vote = info.vote

                // The request's path is the comment id, and its payload carries the issue, the
                // post and the vote.
                val req = SubscriptionRequest();
                req.path = commentId

                val jo = JsonObject()
                jo.addProperty("issue_id", issueId)
                jo.addProperty("post_id", commentId)
                jo.addProperty("vote", vote)
                req.payload = jo

                // A queued request found for req is updated by its id; otherwise req is posted as
                // a new one.
                val sr: OfflineRequest? = VoteRequests.find(req, serviceRaw) as SubscriptionRequest?

                if (sr == null) {
                    VoteRequests.post(req, serviceRaw)
                } else {
                    VoteRequests.update(serviceRaw, req, sr.id)
                }

                val comment = info.comment
                var up = comment.likes
                var down = comment.dislikes

                // take back the previous vote before counting the new one
                if (sr != null) {
                    // A queued vote of 1 counted as a like; any other value, including a missing
                    // vote read as 0, counted as a dislike. Example: with 5 likes, 2 dislikes, a
                    // queued vote of 1 and a new vote of -1, the counts become 4 and 3.
                    if (JsonUtils.getInt(sr.payload, "vote", 0) != 1) {
                        down--
                    } else {
                        up--
                    }
                } else {
                    // With nothing queued, the comment's own userVote is taken back: 0 means no
                    // vote, 1 a like and any other value a dislike.
                    when (comment.userVote) {
                        0 -> {}
                        1 -> up--
                        else -> down--
                    }
                }

                // Only a vote of 1 adds a like; every other value adds a dislike.
                when (vote) {
                    1 -> up++
                    else -> down++
                }
                // The result holds likes, dislikes and the vote sent, in that order.
                return intArrayOf(up, down, vote)
            }
        }
    }
}
