package app.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import analytics.AnalyticsEvents
import app.di3.AppContext
import app.gallery.ServiceProvider
import app.translation.Translator
import controls.ArticleControls
import display.DensityUtils
import translation.TranslationMode
import translation.TranslationPair

/**
 * The translation choices of an article, opened from its translation badge: the language the
 * article is written in and the languages it can be read in. Choosing one keeps it as the
 * automatic translation of that language and reloads the article; without an account the choice
 * asks for sign-in instead. [origin] and [actionType] tell where the popup was opened from.
 */
class TranslationPopup(context: Context) : PopupWindow(context) {

    private val content = LinearLayout(context)

    init {
        content.orientation = LinearLayout.VERTICAL
        val padding = DensityUtils.dpToPx(16)
        content.setPadding(padding, padding, padding, padding)
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
    }

    fun bind(
        language: Translator.Language,
        options: List<Translator.Language>,
        origin: TranslationMode,
        actionType: AnalyticsEvents.ActionType,
        autoTranslated: Boolean,
        listener: ArticleControls.Listener
    ) {
        content.removeAllViews()
        val context = content.context
        val header = TextView(context)
        header.text = language.name
        header.gravity = Gravity.CENTER_HORIZONTAL
        content.addView(header)
        val settings = AppContext.getInstance().getSettings()
        for (option in options) {
            if (option == language) continue
            val pair = TranslationPair(language.iso, option.iso)
            val row = TextView(context)
            row.text = option.name
            // The language the article is shown in now is marked as chosen.
            row.isSelected = autoTranslated && settings.autoTranslationPairs.contains(pair)
            val rowPadding = DensityUtils.dpToPx(8)
            row.setPadding(0, rowPadding, 0, rowPadding)
            row.setOnClickListener {
                dismiss()
                val service = ServiceProvider.getService()
                if (service == null || !service.isAuthorized) {
                    listener.onSignInRequested()
                } else {
                    settings.addAutoTranslationPair(pair)
                    AppContext.getInstance().analytics.trackTranslate(language.iso, option.iso)
                    listener.onRefresh()
                }
            }
            content.addView(row)
        }
    }
}
