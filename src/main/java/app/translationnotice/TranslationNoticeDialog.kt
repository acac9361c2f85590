package app.translationnotice

import android.content.Context
import androidx.appcompat.app.AlertDialog
import analytics.AnalyticsEvents
import app.di3.AppContext
import app.translation.Translator
import com.evsanor.bp.android.R
import textview.TextViewActions
import translation.TranslationPair

/**
 * The auto-translation prompt: after the reader switched from one language to another, it offers
 * to translate that pair automatically from now on. A kept pair goes to
 * AppSettings.autoTranslationPairs and is tracked with the flow it came from.
 */
class TranslationNoticeDialog {

    class Params(val from: Translator.Language?, val to: Translator.Language?)

    /**
     * Without both languages there is no pair to offer, and nothing shows.
     */
    fun show(context: Context, params: Params, flowType: AnalyticsEvents.ActionType, listener: TextViewActions.Listener) {
        val from = params.from ?: return
        val to = params.to ?: return
        val message = context.getString(R.string.translation_notice_message, from.name, to.name)
        AlertDialog.Builder(context)
            .setTitle(R.string.translation_notice_title)
            .setMessage(message)
            .setPositiveButton(R.string.translation_notice_always) { _, _ ->
                val appContext = AppContext.getInstance()
                appContext.settings.addAutoTranslationPair(TranslationPair(from.iso, to.iso))
                appContext.analyticsService.trackAutoTranslationPair(true, to.iso, from.iso, flowType)
                listener.onOpen()
            }
            .setNegativeButton(R.string.translation_notice_not_now) { _, _ -> listener.onClose() }
            .setOnCancelListener { listener.onClose() }
            .show()
    }
}
