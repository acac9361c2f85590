/*
 * Mode 0 posts the Radio tool action through PageViewToolbar's static postAction, and the target
 * is used only for its cast. Any other mode applies the pending query of the search adapter's view
 * model, if that reference is still alive.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import app.events2.ToolModes

class ViewActionClickListener(val mode: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {

        when(mode) {
            0 -> {
                val target = target as PageViewToolbar

                PageViewToolbar.postAction(ToolModes.ToolType.Radio, null)
            }
            else -> {
                val target = target as SearchResultsArticlesAdapter

                target.viewModelRef.get()?.applyPendingQuery()
            }
        }
    }
}
