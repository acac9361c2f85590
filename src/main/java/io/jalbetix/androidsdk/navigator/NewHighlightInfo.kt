package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator

/** A highlight to show: the same fields Navigator.addHighlight sends one by one. */
data class NewHighlightInfo(
    val id: String,
    val startLocator: Locator,
    val endLocator: Locator,
    val color: String,
)
