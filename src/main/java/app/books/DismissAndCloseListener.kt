/*
 * Dialog button listener that closes the dialog and then sends the app home through the navigation
 * controller, using the fragment's router fragment.
 */
package app.books

import android.content.DialogInterface
import com.evsanor.pressreader.android.publications.fragment.BasePublicationsFragment
import app.di3.AppContext

class DismissAndCloseListener(val fragment: BasePublicationsFragment) : DialogInterface.OnClickListener {
    /**
     * which is not read, so every button behaves the same.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        AppContext.getInstance().getNavigationController().navigateHome(fragment.routerFragment)
    }
}
