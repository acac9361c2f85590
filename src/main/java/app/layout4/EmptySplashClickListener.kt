/*
 * A click handler that calls onPrimary on the empty splash fragment's callbacks, and does nothing
 * when the fragment has no callbacks set.
 */
package app.layout4

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemEmptySplashScreenFragment

class EmptySplashClickListener(private val fragment: OemEmptySplashScreenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val callbacks = fragment.callbacks
        if (callbacks != null) {
            callbacks.onPrimary()
        }
    }
}
