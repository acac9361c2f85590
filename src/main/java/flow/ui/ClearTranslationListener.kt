/*
 * Click handler that hides the translation disclaimer, empties the data source's data and
 * articles, clears its language, resets it, then restores scroll with null.
 */
package flow.ui

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment

internal class ClearTranslationListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.translationDisclaimer.visibility = View.GONE
        val s = fragment.adapter.dataSource
        s.data.clear()
        s.articles.clear()
        s.language = null
        s.reset()
        fragment.restoreScrollPosition(null)
    }
}
