package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * The switch to the text view (smart flow).
 */
class SwitchToSfClickListener(val toolbar: PageViewToolbar) : View.OnClickListener {

    override fun onClick(view: View) {
        PageViewToolbar.postAction(ToolModes.ToolType.TextView, view)
    }
}
