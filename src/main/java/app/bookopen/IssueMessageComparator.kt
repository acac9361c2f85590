/*
 * Compares MyLibraryItem entries for a list sorted newest or highest first. Each stage runs only
 * when the earlier ones tie.
 */
package app.bookopen

import app.library.MyLibraryItem

// Descending order: priority, then message id, then sort order (falling back to message id), then issue date.
class IssueMessageComparator : Comparator<MyLibraryItem> {

    override fun compare(
        item1: MyLibraryItem,
        item2: MyLibraryItem
    ): Int {
        var compare = item2.priority.compareTo(item1.priority)
        // Message ids break ties only when at least one priority is non-zero; two zero-priority
        // items go straight to the sort-order stage.
        if (compare == 0 && (item1.priority != 0 || item2.priority != 0)) {
            compare = item2.messageId.compareTo(item1.messageId)
        }
        if (compare == 0) {
            val ld = item1.issueDate
            val rd = item2.issueDate
            // A positive sortOrder wins over messageId. For example, item1 with sortOrder 0 and
            // messageId 5 against item2 with sortOrder 3 gives 3.compareTo(5), which is negative,
            // so item1 sorts first.
            val lid = if (item1.sortOrder > 0L) {
                item1.sortOrder
            } else {
                item1.messageId
            }
            val rid = if (item2.sortOrder > 0L) {
                item2.sortOrder
            } else {
                item2.messageId
            }
            compare = rid.compareTo(lid)
            // Dates are compared only when both exist; if either is null the items stay equal.
            if (compare == 0 && rd != null && ld != null) {
                compare = rd.compareTo(ld)
            }
        }
        return compare
    }
}
