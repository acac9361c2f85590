package languages

import app.translation.Translator.Language
import java.text.Collator

/** Puts translation languages in the alphabetical order of their shown names. */
object TranslationSorter {

    @JvmStatic
    fun sort(languages: MutableList<Language>) {
        val collator = Collator.getInstance()
        languages.sortWith { left, right -> collator.compare(left.name, right.name) }
    }
}
