package io.jalbetix.androidsdk.navigator

/** The print-page label shown for a visible page. */
data class PageLabelInfo(val label: String, val href: String? = null)
