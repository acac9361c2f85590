/*
 * Builds an audio URL from the base URL, the article id, a language suffix and ".mp3".
 */
package app.account

import java.util.Locale

internal fun buildAudioUrl(baseAudioUrl: String, articleId: String, languageISO: String, original: String): String {
    val lang = if (!languageISO.equals(original, true)) {
        val country = Locale.getDefault().country
        val locale = Locale.getAvailableLocales().firstOrNull { locale ->
            locale.toString() == "${languageISO}_$country"
        }
        // With languageISO "fr", original "en" and country "CA": if fr_CA is available the suffix
        // is "$_fr-CA", otherwise "$fr_fr". When the languages match, ignoring case, it is "_fr".
        if (locale != null) {
            "\$_${languageISO}-${country}"
        } else {
            "\$${languageISO}_${languageISO}"
        }
    } else {
        "_$languageISO"
    }
    return "$baseAudioUrl$articleId$lang.mp3"
}
