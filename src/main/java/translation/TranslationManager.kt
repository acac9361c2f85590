package translation

import app.config.AppConfiguration
import app.config.AppSettings
import app.translation.Translator

/**
 * Where translation is offered, and when the auto-translation prompt
 * (app.translationnotice.TranslationNoticeDialog) is shown for a change of language.
 */
class TranslationManager(private val settings: AppSettings, private val config: AppConfiguration) {

    /** Whether translation is offered in each place. */
    val enabledTypes: Map<TranslationMode, Boolean>
        get() = TranslationMode.values().associateWith { config.features.translationEnabled }

    /**
     * The prompt shows when translation is offered where the change was made, both languages are
     * known and differ, and the reader has not already kept the pair.
     */
    fun shouldShowNotice(from: Translator.Language?, to: Translator.Language?, mode: TranslationMode): Boolean {
        if (from == null || to == null || from == to) return false
        if (enabledTypes[mode] != true) return false
        return TranslationPair(from.iso, to.iso) !in settings.autoTranslationPairs
    }
}
