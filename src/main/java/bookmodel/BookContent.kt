package bookmodel

import java.util.Date

/**
 * A licence for a book's content, as the content service issues it
 * ("v1/content/<id>/license"): its id, the address the content is read from and its validity.
 */
class BookContent(
    val id: String? = null,
    val url: String? = null,
    val validity: Validity = Validity(),
) {
    /** A missing expiration date makes the licence count as expired. */
    class Validity(val expirationDate: Date? = null)
}
