/*
 * A dialog cancel handler that reports the cancel to the generic splash fragment's callbacks; with
 * no callbacks set, the cancel is dropped.
 */
package app.layout4

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment

class GenericSplashCancelListener(private val fragment: OemGenericSplashScreenFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        val callbacks = fragment.callbacks
        if (callbacks != null) {
            callbacks.onCancel()
        }
    }
}
