/*
 * Dismisses the Piano fragment's progress dialog once a service arrives; the service value itself
 * is not used.
 */
package com.evsanor.pressreader.android.oem.authentication

import com.evsanor.pressreader.android.core.Service

class DismissProgressOnSuccess(private val fragment: PianoAuthFragment): (Service) -> Unit {
    override fun invoke(service: Service) {
        fragment.progressDialog.dismiss()
    }
}
