package actions

import com.evsanor.pressreader.android.flow.BookmarksFragment

/**
 * Runs once the bookmarks' feed has loaded a page: shows the placeholder when nothing is saved.
 */
class ArticleActionsListener(private val fragment: BookmarksFragment) : Runnable {
    override fun run() {
        fragment.updatePlaceholder()
    }
}
