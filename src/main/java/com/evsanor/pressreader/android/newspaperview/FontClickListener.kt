package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * The panel's font button: asks for the text size controls, anchored at the button.
 */
class FontClickListener(val panel: NewspaperViewNavigationPanel) : View.OnClickListener {

    override fun onClick(view: View) {
        PageViewToolbar.postAction(ToolModes.ToolType.Font, view)
    }
}
