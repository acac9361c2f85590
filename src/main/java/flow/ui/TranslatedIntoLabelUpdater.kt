/*
 * Runnable that shows the translation disclaimer with a "translated into" label naming the
 * language in the device's default locale, and lifts the disclaimer above a visible bottom bar.
 */
package flow.ui

import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.translation.Translator.Language
import android.view.View
import android.widget.TextView
import display.DensityUtils
import java.util.Locale

class TranslatedIntoLabelUpdater(private val fragment: FlowFragment, private val translation: Language) : Runnable {
    override fun run() {
        fragment.translationDisclaimer.visibility = View.VISIBLE
        (fragment.requireView().findViewById<View>(R.id.tv_translated_into) as TextView).text = AppContext.getInstance().context.getString(R.string.translated_into, Locale(translation.iso).getDisplayLanguage(Locale.getDefault()))

        if (fragment.bottomBar.visibility == View.VISIBLE) {
            // E.g. a 56 px bar and 4 dp = 8 px give -48, so the disclaimer overlaps the bar by 4
            // dp; the bar's own offset is reset to 0.
            fragment.translationDisclaimer.translationY = -(fragment.bottomBar.height - DensityUtils.dpToPx(4)).toFloat()
            fragment.bottomBar.translationY = 0f
        }
    }

}
