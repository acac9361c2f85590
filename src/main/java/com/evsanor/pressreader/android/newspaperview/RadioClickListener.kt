package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * Kind 0 is the navigation panel's listen button: asks the reader to play the radio.
 */
class RadioClickListener(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> NewspaperViewNavigationPanel.postAction(ToolModes.ToolType.Radio)
            else -> throw IllegalStateException("RadioClickListener $kind is unknown")
        }
    }
}
