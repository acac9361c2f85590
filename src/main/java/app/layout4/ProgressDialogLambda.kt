/*
 * Maps a flag onto the order fragment's progress dialog: true shows it with a null argument, and
 * false hides it.
 */
package app.layout4

import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment

class ProgressDialogLambda(private val fragment: OemOrderFragment) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        if (visible) {
            fragment.showProgressDialog(null)
        } else {
            fragment.hideProgressDialog()
        }
    }
}
