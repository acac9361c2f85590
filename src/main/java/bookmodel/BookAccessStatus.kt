package bookmodel

/**
 * Whether the user holds an effective licence for a book ("v1/books/<id>/licenses/effective"),
 * and for how many days an offline copy stays readable without a new check.
 */
class BookAccessStatus(
    var hasAccess: Boolean? = false,
    var offlineDays: Int = 30,
) {
    /** Gson leaves a missing field null or zero: a missing access counts as none, a missing period as 30 days. */
    fun validate() {
        if (hasAccess == null) hasAccess = false
        if (offlineDays <= 0) offlineDays = 30
    }
}
