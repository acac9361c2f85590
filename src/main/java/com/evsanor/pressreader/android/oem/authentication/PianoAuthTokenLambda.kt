/*
 * Exchanges an authorization code for a string result through an external authorization request,
 * passing the Piano access token, or null when no token was given.
 */
package com.evsanor.pressreader.android.oem.authentication

import app.catalog3.AuthRequests
import com.evsanor.pressreader.android.core.Service
import io.piano.android.id.models.PianoIdToken
import io.reactivex.SingleSource

class PianoAuthTokenLambda(
    private val service: Service,
    private val token: PianoIdToken?
): (String) -> SingleSource<out String> {
    override fun invoke(authCode: String) = AuthRequests.authorizeExternal(service, token?.accessToken, authCode)
}
