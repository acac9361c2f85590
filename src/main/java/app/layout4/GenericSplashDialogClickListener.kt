/*
 * The confirm click for the generic splash dialog notifies the fragment's callbacks, if any, and
 * then closes the dialog.
 */
package app.layout4

import android.app.AlertDialog
import android.view.View
import com.evsanor.pressreader.android.oem.fragment.OemGenericSplashScreenFragment

class GenericSplashDialogClickListener(private val fragment: OemGenericSplashScreenFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val callbacks = fragment.callbacks
        if (callbacks != null) {
            callbacks.onDialogConfirm()
        }
        // Dismissal runs even when no callbacks are set.
        dialog.dismiss()
    }
}
