package app.catalog4

import app.events2.ArticleIdEvent
import com.evsanor.pressreader.android.flow.BookmarksFragment

// kind 0 reloads the publications view model, any other kind removes a bookmark from the fragment
class ReloadOrUpdateBookmarks (
    val kind: Int,
    val target: Any
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        when (kind) {
            // Kind 0 requires a PublicationsViewModel target.
            0 -> {
                (target as PublicationsViewModel).reload()
            }
            else -> {
                // Other kinds require an ArticleIdEvent and a BookmarksFragment target; a mismatch
                // throws ClassCastException.
                t as ArticleIdEvent
                target as BookmarksFragment
                val adapter = target.adapter
                val articleId = t.articleId
                adapter.removeItem(articleId)

                target.updatePlaceholder()
            }
        }
    }
}
