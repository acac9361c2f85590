package common

import java.util.Date

/**
 * A publication as the catalog search lists it: its cid, latest issue date, title and whether it
 * is free to read.
 */
interface LibraryItem {
    fun getCid(): String

    fun getIssueDate(): Date?

    fun getTitle(): String

    fun isFree(): Boolean
}
