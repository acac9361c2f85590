package app.articles2

/**
 * Language codes as the app's web pages take them: Java's Locale can still report the withdrawn
 * ISO 639 codes for Hebrew, Indonesian and Yiddish, which are given their current codes.
 */
object RetryAuthListener {
    @JvmStatic
    fun toLanguageCode(language: String): String = when (language) {
        "iw" -> "he"
        "in" -> "id"
        "ji" -> "yi"
        else -> language
    }
}
