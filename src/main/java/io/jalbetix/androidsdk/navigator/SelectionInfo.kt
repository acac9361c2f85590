package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator

/** The selected text and the locators of its ends. */
data class SelectionInfo(val text: String, val start: Locator?, val end: Locator?)
