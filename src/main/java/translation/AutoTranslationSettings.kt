package translation

import android.content.SharedPreferences
import app.config.AppSettings

/**
 * The auto-translation settings the settings screen edits: whether auto-translation is on
 * ("auto_translation_in_settings", on until the reader turns it off) and the language pairs kept
 * with "Always translate" (AppSettings.autoTranslationPairs).
 */
class AutoTranslationSettings(private val appSettings: AppSettings) {

    /** Where the switch is kept: the app's main preference file. */
    val storage = Storage(appSettings.mainPrefs)

    val isEnabled: Boolean
        get() = storage.sharedPreferences.getBoolean("auto_translation_in_settings", true)

    /** The kept pairs, in a stable order ("from-to"). */
    val pairs: List<TranslationPair>
        get() = appSettings.autoTranslationPairs.sortedBy { it.toString() }

    fun removePair(pair: TranslationPair) {
        appSettings.removeAutoTranslationPair(pair)
    }

    class Storage(val sharedPreferences: SharedPreferences)
}
