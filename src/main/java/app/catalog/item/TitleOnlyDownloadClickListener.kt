/*
 * Handles the main-title-only button shown for titles with supplements: dismisses the prompt,
 * subscribes without supplements, and opens the issue once downloadIssue calls back after success
 * or a cancelled failure.
 */
package app.catalog.item

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service
import androidx.appcompat.view.ContextThemeWrapper

class TitleOnlyDownloadClickListener(val item: AutoDownloadPromptDialog, val wrappedContext: ContextThemeWrapper, val service: Service?, val context: Context, val openNewspaperSilently: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        item.downloadIssue(wrappedContext, service, false) {
            item.openIssue(context, openNewspaperSilently)
        }
    }

}
