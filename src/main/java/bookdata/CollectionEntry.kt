package bookdata

import java.util.Date

/**
 * One entry of the user's book library on the server ("v1/library"): the book's id, and until
 * when the entry holds. An entry without an id, or one that has expired, is not valid.
 */
class CollectionEntry(
    val id: String? = null,
    val expirationDate: Date? = null,
) {
    val isValid: Boolean
        get() = !id.isNullOrEmpty() && (expirationDate == null || expirationDate.after(Date()))
}
