/*
 * Turns a click on the larger-text button into a FontIncrease tool action.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import app.events2.ToolModes

/**
 * The panel's larger text button.
 */
class FontIncreaseClickListener(val panel: NewspaperViewNavigationPanel) : View.OnClickListener {

    override fun onClick(view: View) {
        // No anchor view is passed, unlike the font button.
        NewspaperViewNavigationPanel.postAction(ToolModes.ToolType.FontIncrease)
    }
}
