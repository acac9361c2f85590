package bookmodel

/** The answer to a licence renewal ("v1/books/<id>/license/renew"): what happened, and what to tell the user. */
class BookRenewal(
    val status: LicenseRenewStatus? = null,
    val message: LicenseRenewMessage? = null,
)

enum class LicenseRenewStatus {
    RENEWED,
    PURCHASE_REQUIRED,
    NOT_RENEWED,
}

/** A message the server sends with a renewal, shown to the user. */
class LicenseRenewMessage(
    val title: String? = null,
    val text: String? = null,
    /** Values for the {key} placeholders of [text]. */
    val parameters: Map<String, String>? = null,
)
