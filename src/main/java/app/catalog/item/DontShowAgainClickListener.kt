/*
 * Handles the don't-show-again button: stores the opt-out flag that bindView checks before any
 * prompt, so the auto-download offer is not made again, then opens the issue without subscribing.
 */
package app.catalog.item

import android.content.Context
import android.content.DialogInterface
import app.di3.AppContext
import app.pageslider.thumbs.PreferenceWriter

class DontShowAgainClickListener(val item: AutoDownloadPromptDialog, val context: Context, val openNewspaperSilently: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        PreferenceWriter.setPreference(
            AppContext.getInstance().getSettings().statePrefs,
            "autodownload_prompt_dont_show",
            true
        )
        item.openIssue(context, openNewspaperSilently)
    }

}
