/*
 * Stores in TranslationPicker.defaultLocales the language prefix of each DefaultLocales entry, so
 * "fr-CA" becomes "fr", or only English when that key is missing; repeats collapse in the set.
 */
package app.translation

import com.google.gson.JsonElement
import java.util.Locale

object DefaultLocalesParser : (JsonElement) -> Unit {
    override fun invoke(it: JsonElement) {
        val locales = mutableListOf<String>()
        with(it.asJsonObject) {
            if (has("DefaultLocales")) {
                getAsJsonArray("DefaultLocales").forEach {
                    locales.add(it.asString.split("-")[0])
                }
            } else {
                locales.add(Locale.ENGLISH.language)
            }
        }
        TranslationPicker.defaultLocales = locales.toSet()
    }
}
