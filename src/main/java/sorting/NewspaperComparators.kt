package sorting

import com.evsanor.pressreader.android.core.catalog.Publication2

/**
 * The orders a publication list is shown in: by title, by newest issue, or by the catalog's own
 * order (the same comparisons library.LibraryRepository sorts its catalog with).
 */
object NewspaperComparators {

    /** By title, ignoring case. */
    class DefaultComparator : Comparator<Publication2> {
        override fun compare(a: Publication2, b: Publication2): Int =
            a.title.orEmpty().compareTo(b.title.orEmpty(), ignoreCase = true)
    }

    /** Newest issue first; publications without a date last. */
    class DateComparator : Comparator<Publication2> {
        override fun compare(a: Publication2, b: Publication2): Int {
            val da = a.issueDate
            val db = b.issueDate
            if (da == null || db == null) {
                return if (da == null) (if (db == null) 0 else 1) else -1
            }
            return db.compareTo(da)
        }
    }

    /** By the position the catalog gave the publication. */
    class OrderComparator : Comparator<Publication2> {
        override fun compare(a: Publication2, b: Publication2): Int = a.sortOrder.compareTo(b.sortOrder)
    }
}
