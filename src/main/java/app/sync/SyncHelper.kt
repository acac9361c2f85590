package app.sync

import app.library.MyLibraryItem
import mylibrary.book.MyLibraryBookItem

/**
 * Records which library items the auto-delivery worker has handled in this process: books by
 * cid, issues by id.
 */
object SyncHelper {

    val handledBooks: MutableSet<String> = HashSet()

    val handledIssues: MutableSet<Long> = HashSet()

    @Synchronized
    fun markBookHandled(cid: String?) {
        handledBooks.add(cid ?: return)
    }

    @Synchronized
    fun markIssueHandled(id: Long) {
        handledIssues.add(id)
    }

    /** Marks an item that needed no download: a book by its cid, an issue by messageId. */
    fun markItemHandled(item: MyLibraryItem) {
        if (item is MyLibraryBookItem) {
            markBookHandled(item.cid)
        } else {
            markIssueHandled(item.messageId)
        }
    }
}
