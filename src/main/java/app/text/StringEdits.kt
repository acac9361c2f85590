package app.text

/** This text without the first occurrence of [value]; unchanged when it has none. */
fun String.removeFirst(value: String): String = replaceFirst(value, "")
