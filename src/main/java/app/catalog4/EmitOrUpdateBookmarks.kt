/*
 * Runs one of two callbacks, picked by kind, and casts both target and argument when called, so a
 * kind that does not match its target throws ClassCastException. For an article event it scrolls
 * the bookmarks list to the top. It then adds the article at the front when its bookmark labels
 * match the fragment's collection, or removes it by id otherwise. It always refreshes the
 * placeholder last.
 */
package app.catalog4

import app.events2.ArticleEvent
import items.PageItem
import items.ListItem
import app.feed.ArticleFeedItem
import app.headlines.HeadlineFlags
import com.evsanor.pressreader.android.flow.BookmarksFragment
import feed.CollectionFeed as BookmarksDataProvider

// kind 0 marks the publications view as pending, any other kind inserts or removes a bookmarked article
class EmitOrUpdateBookmarks (
    val kind: Int,
    val target: Any
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                target as PublicationsViewModel
                // LiveData.setValue must run on the main thread, so this callback has to be
                // delivered there.
                target.uiEvents.setValue(AccessResult.Pending())
            }
            else -> {
                t as ArticleEvent
                target as BookmarksFragment
                val rv = target.recyclerView
                // Scrolling first keeps position 0, where a newly bookmarked article is inserted,
                // in view.
                rv?.scrollToPosition(0)

                val adapter = target.adapter
                val bookmarksDataProvider = adapter.dataSource as BookmarksDataProvider
                val matchesCollection =
                    BookmarksFragment.matchesCollection(target, bookmarksDataProvider.collection, t.article.bookmarkLabels)

                val article = t.article
                if (matchesCollection) {
                    val adapter2 = target.adapter
                    if (article != null) {
                        // A row is added only when the data source accepted the article, so the
                        // adapter's items and its data source stay in step.
                        if (adapter2.dataSource.addArticle(article)) {

                            // The headline flag chooses between the page-style and the list-style
                            // item wrapping the same feed item.
                            val itemm = if (HeadlineFlags.isEnabled()) {
                                PageItem(ArticleFeedItem(article))
                            } else {
                                ListItem(ArticleFeedItem(article))
                            }
                            adapter2.items.add(0, itemm)
                            // Notifying only index 0 matches the add at index 0 and lets the list
                            // animate the single new row.
                            adapter2.notifyItemInserted(0)
                        }
                    }
                } else {
                    // An article whose labels no longer match the shown collection is removed by
                    // id.
                    target.adapter.removeItem(article.id)
                }

                target.updatePlaceholder()
            }
        }
    }
}
