/*
 * Click handler that publishes a Radio tool event for this fragment through FlowFragment.publish.
 */
package flow.ui

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.events2.ToolModes

internal class RadioClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        FlowFragment.publish(fragment, ToolModes.ToolType.Radio)
    }
}
