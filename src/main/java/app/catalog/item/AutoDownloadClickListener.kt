/*
 * Handles the single auto-download button shown for titles without supplements: dismisses the
 * prompt, subscribes without supplements through downloadIssue, and opens the issue only when that
 * call completes.
 */
package app.catalog.item

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service
import androidx.appcompat.view.ContextThemeWrapper

class AutoDownloadClickListener(val item: AutoDownloadPromptDialog, val wrappedContext: ContextThemeWrapper, val service: Service?, val context: Context, val openNewspaperSilently: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        item.downloadIssue(wrappedContext, service, false) {
            item.openIssue(context, openNewspaperSilently)
        }
    }

}
