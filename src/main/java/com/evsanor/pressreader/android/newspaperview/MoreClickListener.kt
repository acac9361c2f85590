package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * The panel's more button: asks the reader for its action menu, anchored at the button.
 */
class MoreClickListener(val panel: NewspaperViewNavigationPanel) : View.OnClickListener {

    override fun onClick(view: View) {
        PageViewToolbar.postAction(ToolModes.ToolType.More, view)
    }
}
