/*
 * Routes the click by the IS_FREE_TRIAL_EXPIRED argument: true or a missing key calls
 * onMaybeLater, false calls onSubscribe, and with no listener nothing happens.
 */
package app.layout4

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemTrialAccessFragment

class TrialAccessClickListener(private val fragment: OemTrialAccessFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
            fragment.listener?.onMaybeLater()
        } else {
            fragment.listener?.onSubscribe()
        }
    }
}
