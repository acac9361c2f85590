package app.storage

import app.layout2.TextBlock

/**
 * Blocks with null or empty text are dropped before joining, so no empty separators appear. For
 * example, "a", "", null and "b" give "a,b"; the ?: fallback is never reached.
 */
fun List<TextBlock>.joinWithCommas(): String {
    return this
        .filter { !it.text.isNullOrEmpty() }
        .joinToString(",") { it.text ?: "" }
}

fun List<TextBlock>.joinWithNewlines(): String {
    return this
        .filter { !it.text.isNullOrEmpty() }
        .joinToString("\n") { it.text ?: "" }
}
