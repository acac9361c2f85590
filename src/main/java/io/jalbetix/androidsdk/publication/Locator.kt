package io.jalbetix.androidsdk.publication

/** A position in a publication: the resource [href] and where inside it ([locations]). */
data class Locator(
    val href: String,
    val type: String,
    val title: String? = null,
    val locations: Map<String, Any?>? = null,
)
