/*
 * Passes the AuthHost fixed at construction to the fragment's onProviderSelected on every click.
 */
package app.authorization.listeners

import android.view.View
import app.authdialog.AuthHost
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment

class ProviderTapClickListener(
    private val fragment: AuthorizationFragment,
    private val provider: AuthHost
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Each instance always reports the same provider, the one given at construction.
        fragment.onProviderSelected(provider)
    }
}
