package app.bookopen

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Shows the licence message of an opened book, if the server sent one. The book's library item
 * and its download are already in place; the details screen follows them from here.
 */
class OpenBookDetailsHandler(
    private val helper: OpenBookHelper,
    private val activity: Activity,
    private val fragment: RouterFragment?,
) : (OpenBookHelper.OpenBookDetails) -> Unit {
    override fun invoke(details: OpenBookHelper.OpenBookDetails) {
        helper.showLicenseDialog(activity, fragment, details) {}
    }
}
