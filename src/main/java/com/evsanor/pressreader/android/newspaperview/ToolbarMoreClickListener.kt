package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * The toolbar's top more button: asks the reader for its action menu, anchored at the button.
 */
class ToolbarMoreClickListener(val toolbar: PageViewToolbar) : View.OnClickListener {

    override fun onClick(view: View) {
        PageViewToolbar.postAction(ToolModes.ToolType.More, view)
    }
}
