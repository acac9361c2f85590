/*
 * Opens a translation popup for an article view when its badge is clicked, but only while
 * translation is enabled in the app configuration; otherwise the click does nothing. The popup
 * gets the article's language, the view's options and callbacks bound to the view.
 */
package app.articledetails

import android.view.View
import analytics.AnalyticsEvents
import app.translation.Translator
import translation.TranslationMode as TranslationOrigin
import app.ui.TranslationPopup
import display.DensityUtils
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsCallbacks
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import java.util.Locale

class TranslationBadgeClickListener(private val articleView: ArticleDetailsView) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val view: ArticleDetailsView = this.articleView
        if (view.appConfiguration.translation.enabled) {
            val themedContext = androidx.appcompat.view.ContextThemeWrapper(view.context, R.style.Theme_Pressreader_Base_DayNight)
            val popup = TranslationPopup(themedContext)
            // The display name follows the device's default locale, so a code of fr shows as
            // French under an English default.
            val language = Translator.Language(view.article.language, Locale(view.article.language).displayName)
            val badge: TranslationBadgeView = view.translationBadge
            // The popup treats the article as auto-translated when the badge shows automatic
            // translation or the view is in text reading mode.
            val autoTranslated: Boolean =
                badge.mode === TranslationBadgeView.TranslationMode.AUTO_TRANSLATION || view.mode === ReadingSource.TextView
            popup.bind(
                language,
                view.translationOptions,
                TranslationOrigin.ARTICLE_DETAILS,
                AnalyticsEvents.ActionType.DOWNLOADED_ARTICLE,
                autoTranslated,
                ArticleDetailsCallbacks(view)
            )
            badge.getLocationOnScreen(IntArray(2))
            // Placement uses the badge's window, with a vertical offset of 144 dp converted to
            // pixels for the screen density.
            popup.showAtLocation(badge, 81, 0, DensityUtils.dpToPx(144))
        }
    }
}
