package io.jalbetix.androidsdk.navigator

/** The highlight the user tapped. */
data class SelectedHighlightInfo(val id: String, val text: String? = null)
