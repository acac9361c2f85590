/*
 * Click handler that dismisses the window held in fragment.actionWindow, then opens an InfoDialog
 * in the fragment's context.
 */
package flow.ui

import android.view.View
import app.translation.InfoDialog
import com.evsanor.pressreader.android.flow.base.FlowFragment

internal class ShowNewDialogClickListener(private val fragment: FlowFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.actionWindow.dismiss()
        InfoDialog(fragment.requireContext()).show()
    }
}
