package io.jalbetix.androidsdk.publication

/** A publication manifest as the JS navigator loads it. */
data class Publication(
    val title: LocalizedString,
    val readingOrder: List<Link>,
    val links: List<Link> = emptyList(),
    val toc: List<Link> = emptyList(),
)
