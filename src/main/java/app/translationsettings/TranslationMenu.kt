/*
 * Builds a fresh popup menu on each show call with three rows: a disabled row naming the target
 * language, then choosing another language and opening the settings, and the last two go to the
 * Listener.
 */
package app.translationsettings

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import app.translation.Translator
import com.evsanor.bp.android.R

/**
 * The translation badge's menu: names the language the text is translated into and offers
 * picking another language or opening the translation settings.
 */
class TranslationMenu(
    private val context: Context,
    private val language: Translator.Language,
    private val listener: Listener
) {

    interface Listener {
        fun onOpenSettings()

        fun onSelectLanguage()
    }

    fun show(anchor: View) {
        val popup = PopupMenu(context, anchor)
        // This row only labels the language; because it is disabled it cannot be clicked.
        popup.menu.add(Menu.NONE, ITEM_LANGUAGE, 0, context.getString(R.string.translated_into, language.name)).isEnabled = false
        popup.menu.add(Menu.NONE, ITEM_SELECT, 1, R.string.translate)
        popup.menu.add(Menu.NONE, ITEM_SETTINGS, 2, R.string.main_settings)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                ITEM_SELECT -> listener.onSelectLanguage()
                ITEM_SETTINGS -> listener.onOpenSettings()
            }
            // Returning true marks every click as handled, including ids that match no branch.
            true
        }
        popup.show()
    }

    private companion object {
        const val ITEM_LANGUAGE = 0
        const val ITEM_SELECT = 1
        const val ITEM_SETTINGS = 2
    }
}
