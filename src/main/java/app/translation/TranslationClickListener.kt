package app.translation

import android.content.DialogInterface
import app.di3.AppContext
import app.translation.Translator.Language

/**
 * A tap on a row of the translation picker: the language at that row ([items] share the rows'
 * order) is remembered as the last used one and handed to the picker's listener. [translation] is
 * the group the rows came from.
 */
class TranslationClickListener(
        private val items: List<Language>,
        val translation: Language,
        private val picker: TranslationPicker) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val language = items.getOrNull(which) ?: return
        AppContext.getInstance().getSettings().preferences.edit()
                .putString("last_used_translation_lang", language.iso)
                .apply()
        picker.onTranslationsLoaded?.invoke(language)
        dialog.dismiss()
    }
}
