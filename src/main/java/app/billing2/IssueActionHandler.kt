/*
 * Handles two kinds of event by kind: 0 reloads issues for an IssuesViewModel, any other kind
 * reconciles a BookmarksFragment's list after a bookmark action. The reload runs the repository
 * call on the IO scheduler, delivers on the main thread and hands value and error to
 * MergeIssuesResponse, which then loads content.
 */
package app.billing2

import com.evsanor.pressreader.android.flow.BookmarksFragment
import kotlin.Function1
import feed.CollectionFeed as BookmarksDataProvider
import app.feed.ArticleFeedItem
import app.feed.PageSetModel
import io.reactivex.schedulers.Schedulers
import app.events2.RefreshEvent
import issueevents.IssueActionEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class IssueActionHandler : Function1<Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val event = obj as RefreshEvent?
                val result = target as IssuesViewModel
                // Loading is set before the branch, so both the async reload and the direct
                // loadContent path start with the indicator on.
                result.loading.setValue(true)

                // Without an issue cid there is nothing to reload, so content is loaded from the
                // current response straight away.
                if(result.getIssueResponse().getIssueCid() != null)
                    result.issueRepository.loadIssues(
                        result.getIssueResponse().getIssueCid(),
                        result.getIssueResponse().getIssueDate(),
                        result.getIssueResponse().forceRefresh,
                        result.getIssueResponse().service
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        FunctionAdapter2(
                            MergeIssuesResponse(
                                result
                            )
                        )
                    )
                    .also {
                        // Kept in the view model's disposables so the request can be disposed
                        // along with its other subscriptions.
                        result.disposables.add(it)
                    } else
                    result.loadContent(false)

                return Unit
            }

            else -> {
                val event = obj as IssueActionEvent
                val bookmarksFragment = target as BookmarksFragment
                bookmarksFragment.recyclerView?.scrollToPosition(0)
                val adapter = bookmarksFragment.adapter
                val url = event.bookmark.id
                // Linear scan: an article matches when its title equals the bookmark id, a page
                // set when its id does; only the first match is acted on.
                for (i in 0 until adapter.dataSource.data.size) {
                    val item = adapter.dataSource.data[i]
                    if ((item is ArticleFeedItem && url == item.article.getTitle()) ||
                        (item is PageSetModel && item.pageSet.id == url)
                    ) {
                        val dataProvider = bookmarksFragment.adapter.dataSource as BookmarksDataProvider
                        // The item is removed only when the fragment's collection does not match
                        // the event's collection; the placeholder is refreshed either way.
                        if (!BookmarksFragment.matchesCollection(bookmarksFragment, dataProvider.collection, event.collection))
                            bookmarksFragment.adapter.removeItem(event.bookmark.id)
                        bookmarksFragment.updatePlaceholder()
                        return Unit
                    }
                }

                // No item in the list matched the bookmark, so the adapter is reset instead.
                bookmarksFragment.adapter.reset(false)
                return Unit
            }
        }
    }
}
