/*
 * Exposes a publication as a LibraryItem whose equality and hash are keyed on cid alone, so id,
 * title, slug, date and free flag are ignored when comparing.
 */
package catalog

import common.LibraryItem
import java.util.Date

class Publication2(
    private val id: Int?,
    private val title: String,
    private val cid: String,
    private val slug: String?,
    private val issueDate: Date?,
    private val free: Boolean
) : LibraryItem {
    /**
     * Always false, since it is a val with a fixed value; it only appears in toString as
     * isSponsored.
     */
    private val sponsored: Boolean = false

    override fun equals(other: Any?): Boolean {
        return other != null && other is Publication2 && cid == other.cid
    }

    override fun getCid(): String {
        return cid
    }

    override fun getIssueDate(): Date? {
        return issueDate
    }

    override fun getTitle(): String {
        return title
    }

    override fun hashCode(): Int {
        return cid.hashCode()
    }

    override fun isFree(): Boolean {
        return free
    }

    override fun toString(): String {
        // Prints the label Publication rather than the class name.
        return "Publication(id=$id, title=$title, cid=$cid, slug=$slug, issueDate=$issueDate, " +
                "isFree=$free, isSponsored=$sponsored)"
    }
}
