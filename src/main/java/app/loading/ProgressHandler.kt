package app.loading

import android.app.ProgressDialog
import android.content.Context

/** A progress dialog to show with [message] while a request runs; it keeps the shown dialog. */
class ProgressHandler(val context: Context, val message: CharSequence?) {
    var progressDialog: ProgressDialog? = null

    /** Closes the shown dialog, if any. */
    fun dismiss() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
