package languages

import app.translation.Translator.Language
import com.google.gson.JsonObject
import java.util.Locale

/**
 * The languages articles can be translated between, read from the client configuration's
 * "translation" object: each key is a source language code and its value the array of codes an
 * article in that language can be translated into, e.g. {"en": ["fr", "de"], "fr": ["en"]}.
 * Every code is one [Language] in [list] (and in [map] by code), shared by all the sources that
 * name it, so a name set on it shows everywhere.
 */
class Translations(json: JsonObject?) {

    val list: MutableList<Language> = mutableListOf()

    val map: MutableMap<String, Language> = mutableMapOf()

    init {
        json?.entrySet()?.forEach { (code, targets) ->
            if (targets.isJsonArray) {
                val source = language(code)
                val locales = source.locales ?: mutableListOf<Language>().also { source.locales = it }
                targets.asJsonArray.forEach { target ->
                    val locale = language(target.asString)
                    if (!locales.contains(locale)) {
                        locales.add(locale)
                    }
                }
            }
        }
    }

    private fun language(code: String): Language {
        val key = normalize(code)
        return map.getOrPut(key) { Language(key, key).also { list.add(it) } }
    }

    /**
     * The source language of [language] ("en" or "en-US"), or null when articles in it cannot be
     * translated.
     */
    fun find(language: String?): Language? {
        if (language.isNullOrEmpty()) {
            return null
        }
        val source = map[normalize(language)] ?: return null
        return if (source.locales.isNullOrEmpty()) null else source
    }

    private fun normalize(code: String): String = code.split("-")[0].lowercase(Locale.ROOT)
}
