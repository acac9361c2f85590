/*
 * Handles the maybe-later button: dismisses the prompt and opens the issue without subscribing,
 * while the recorded shown count still applies.
 */
package app.catalog.item

import android.content.Context
import android.content.DialogInterface

class MaybeLaterClickListener(val item: AutoDownloadPromptDialog, val context: Context, val openNewspaperSilently: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        item.openIssue(context, openNewspaperSilently)
    }

}
