/*
 * Handles Retry on the subscription error dialog by re-running downloadIssue with the original
 * context, supplements choice and callback, so repeated failures keep offering retry.
 */
package app.catalog.item

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service

class RetryDownloadClickListener(val context: Context, val service: Service?, val item: AutoDownloadPromptDialog, val onComplete: () -> Unit, val includeSupplements: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        item.downloadIssue(context, service, includeSupplements, onComplete)
    }

}
