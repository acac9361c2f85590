/*
 * On a dialog button press, closes that dialog and opens another one through the fragment's dialog
 * router, passing a bundle whose is_long flag is true.
 */
package app.publications.ui2

import android.content.DialogInterface
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment

class ConfirmLongDialogListener(fragment: PublicationsHubFragment) : DialogInterface.OnClickListener {

    private val fragment: PublicationsHubFragment
    init {
        this.fragment = fragment
    }

    /**
     * Every button, whatever its which value, takes the same path.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val dialogRouter = fragment.getDialogRouter()
        val argsPairs = arrayOf<Pair<String, Any?>>("is_long" to true)
        val bundle = bundleOf(*argsPairs)
        fragment.navigationHelper.showDialog(dialogRouter, bundle)
    }
}
