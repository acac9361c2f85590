package io.jalbetix.androidsdk.publication

/** A link to a resource of a publication (a spine item, a page, a table-of-contents entry). */
data class Link(
    val href: String,
    val type: String? = null,
    val title: String? = null,
    val rel: String? = null,
)
