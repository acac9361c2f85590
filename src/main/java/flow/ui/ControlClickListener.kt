/*
 * Click handler that forwards every click to the fragment's internal listener as onControlClick.
 */
package flow.ui

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowFragment

class ControlClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.internalListener.onControlClick()
    }
}
