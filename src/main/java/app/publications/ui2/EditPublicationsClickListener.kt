/*
 * On click, opens a dialog in MODE_EDIT_PUBLICATIONS mode through the fragment's page controller
 * and dialog router.
 */
package app.publications.ui2

import android.os.Bundle
import android.view.View
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment

class EditPublicationsClickListener(fragment: PublicationsHubFragment) : View.OnClickListener {

    private val fragment: PublicationsHubFragment

    init {
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        val bundle = Bundle()
        val modeKey = "MODE_KEY"
        bundle.putString(modeKey, "MODE_EDIT_PUBLICATIONS")
        val requestCode = 41001
        // The fragment becomes the custom target controller of the opened dialog, which is opened
        // with request code 41001.
        fragment.getPageController().openDialog(fragment.getDialogRouter(), bundle, requestCode)
            .setCustomTargetController(fragment)
    }
}
