/*
 * Click handler that shows a simple alert with an empty title and the translation disclaimer text,
 * built on the context of the view it was given.
 */
package flow.ui

import android.view.View
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment

internal class TranslationDisclaimerListener(private val view: View, private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val message = fragment.getString(R.string.translation_disclaimer)
        AppContext.getInstance().dialogHelper.createSimpleAlert(view.context, "", message).show()
    }
}
