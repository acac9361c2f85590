package com.evsanor.pressreader.android.oem.authentication

import app.auth.AuthorizationController
import app.di3.AppContext
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import timber.log.Timber

/**
 * Hears how the Auth0 web login of [Auth0Fragment] ended. The access token it brings signs the
 * user in the way any sign-in token does: the server is asked which account it belongs to
 * (AuthorizationController.authorize). A failed or cancelled login is only logged.
 */
class Auth0LoginCallback : Callback<Credentials, AuthenticationException> {

    override fun onSuccess(result: Credentials) {
        val controller = AuthorizationController(AppContext.getInstance().context, false)
        controller.token = result.accessToken
        controller.authorize()
    }

    override fun onFailure(error: AuthenticationException) {
        Timber.e(error)
    }
}
