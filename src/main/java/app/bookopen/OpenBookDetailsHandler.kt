package app.bookopen

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Shows the licence message of an opened book, if the server sent one, then opens the book as
 * OpenBookHelper.openStoredBook does (a complete book in the book reader). The book's library item
 * and its download are already in place.
 */
class OpenBookDetailsHandler(
    private val helper: OpenBookHelper,
    private val activity: Activity,
    private val fragment: RouterFragment?,
) : (OpenBookHelper.OpenBookDetails) -> Unit {
    override fun invoke(details: OpenBookHelper.OpenBookDetails) {
        helper.showLicenseDialog(activity, fragment, details) { helper.openStoredBook(details, fragment) }
    }
}
