/*
 * Starts an Auth0 web login as soon as this dialog's empty view is created, using client, domain,
 * scope and audience from the app configuration and handing the outcome to Auth0LoginCallback.
 */
package com.evsanor.pressreader.android.oem.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.di3.AppContext
import com.auth0.android.Auth0
import com.auth0.android.provider.WebAuthProvider
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogFragment

class Auth0Fragment : BaseDialogFragment() {
    /**
     * Read when the fragment is constructed, so the app context must already be set up before this
     * fragment is instantiated.
     */
    private val settings = AppContext.get().appConfiguration()
    private val auth0 = Auth0(settings.auth0Settings().clientId(), settings.auth0Settings().domain())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view starts another login.
        startLogin()
    }

    private fun startLogin() {
        val audience = settings.auth0Settings().audience()
        val scopes = settings.auth0Settings().scope()

        // Falls back to the scope "openid profile email" when the configured scope is empty; an
        // empty audience is not sent at all.
        WebAuthProvider.login(auth0)
            .withScope(if (scopes.isNotEmpty()) scopes else "openid profile email")
            .apply { if (audience.isNotEmpty()) withAudience(audience) }
            .withScheme(requireActivity().getString(R.string.scheme))
            .start(requireActivity(), Auth0LoginCallback())
        }
}
