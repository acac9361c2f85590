package com.evsanor.pressreader.android.oem.authentication

import app.catalog3.AuthRequests
import com.evsanor.pressreader.android.core.Service
import io.piano.android.id.models.PianoIdToken
import tu.v_2

class PianoAuthTokenLambda(
    private val service: Service,
    private val token: PianoIdToken?
): (String) -> v_2<out String> {
    /**
     * A null token sends a null access token along with the auth code.
     */
    override fun invoke(authCode: String) = AuthRequests.authorizeExternal(service, token?.accessToken, authCode)
}
