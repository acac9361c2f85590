/*
 * Closes the Piano fragment's progress dialog on failure and drops the throwable.
 */
package com.evsanor.pressreader.android.oem.authentication

class DismissProgressOnFailure(private val fragment: PianoAuthFragment): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.progressDialog.dismiss()
    }
}
