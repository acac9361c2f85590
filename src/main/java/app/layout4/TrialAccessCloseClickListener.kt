/*
 * A close click that calls onDismiss on the trial access fragment's listener, if one is set.
 */
package app.layout4

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemTrialAccessFragment

class TrialAccessCloseClickListener(private val fragment: OemTrialAccessFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.listener?.onDismiss()
    }
}
