package io.jalbetix.androidsdk.publication

/** A text in one or more languages, keyed by language tag ("" when the language is unknown). */
data class LocalizedString(val translations: Map<String, String>)
