package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * The toolbar's page mode button: asks the reader to switch between single pages and spreads.
 */
class PageModeClickListener(val toolbar: PageViewToolbar) : View.OnClickListener {

    override fun onClick(view: View) {
        PageViewToolbar.postAction(ToolModes.ToolType.PageMode, view)
    }
}
