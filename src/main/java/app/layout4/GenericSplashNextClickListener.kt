/*
 * A click handler that calls onNext on the generic splash fragment's callbacks, and does nothing
 * when the fragment has no callbacks set.
 */
package app.layout4

import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment

class GenericSplashNextClickListener(private val fragment: OemGenericSplashScreenFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val callbacks = fragment.callbacks
        if (callbacks != null) {
            callbacks.onNext()
        }
    }
}
