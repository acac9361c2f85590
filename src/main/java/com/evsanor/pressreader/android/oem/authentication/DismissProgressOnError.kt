/*
 * Dismisses the Piano fragment's progress dialog when an error arrives, ignoring the error itself.
 */
package com.evsanor.pressreader.android.oem.authentication

class DismissProgressOnError(private val fragment: PianoAuthFragment): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.progressDialog.dismiss()
    }
}
