/*
 * Handles the main-title-and-supplements button: dismisses the prompt, subscribes with supplements
 * included, and opens the issue once downloadIssue completes, including after a cancelled failure
 * dialog.
 */
package app.catalog.item

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service
import androidx.appcompat.view.ContextThemeWrapper

class DownloadAllClickListener(val item: AutoDownloadPromptDialog, val wrappedContext: ContextThemeWrapper, val service: Service?, val context: Context, val openNewspaperSilently: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        item.downloadIssue(wrappedContext, service, true) {
            item.openIssue(context, openNewspaperSilently)
        }
    }

}
