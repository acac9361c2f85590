package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * Kind 0 is the toolbar's contents button: asks the reader to open its table of contents (the
 * drawer of the title).
 */
class TocClickListener(val toolbar: PageViewToolbar, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> PageViewToolbar.postAction(ToolModes.ToolType.Title, view)
            else -> throw IllegalStateException("TocClickListener $kind is unknown")
        }
    }
}
