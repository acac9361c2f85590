package actions

import app.events2.ToolModes
import app.ui.Listener
import com.evsanor.pressreader.android.flow.base.FlowFragment

/**
 * The Listen entry of the flow's tools menu: closes the menu and starts the listening (Radio)
 * tool, as the toolbar's listen button does.
 */
class ListenAction(private val fragment: FlowFragment) : Listener.ChoiceListener {
    override fun onChoice(which: Int) {
        fragment.actionWindow.dismiss()
        FlowFragment.publish(fragment, ToolModes.ToolType.Radio)
    }
}
