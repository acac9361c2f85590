package account

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.view.View
import app.account.NetworkUtils
import app.account.ReachabilityTask
import app.di3.AppContext
import com.evsanor.bp.android.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import start.AppTest

/**
 * The account's core as the app runs it from the start: the client configuration names the social
 * sign-in providers (stand-ins here, never available), the connectivity flag and the reachability
 * probe against the content-server stand-in.
 */
class AccountCoreTest : AppTest() {

    private fun openSignInLink(): Main {
        startHome()
        val link = Intent(RuntimeEnvironment.getApplication(), Main::class.java).setData(Uri.parse("app://open/sign-in"))
        val main = startMain(link)
        assertTrue(waitFor { authorization(main)?.view?.findViewById<View>(R.id.sign_in_button) != null })
        return main
    }

    private fun authorization(main: Main): AuthorizationFragment? =
        main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<AuthorizationFragment>().firstOrNull()

    @Test
    fun socialSignInProvidersComeFromTheClientConfigAndEndUnsigned() {
        val main = openSignInLink()
        val providers = AppContext.getInstance().links
        assertTrue(waitFor { providers.getProviders("signIn").isNotEmpty() })
        assertEquals(listOf("system", "openidconnect"), providers.getProviders("signIn").keys.toList())
        // The stand-ins are never available: the sign-in screen offers no social button.
        val fragment = authorization(main)!!
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.providers).visibility)
        // A social sign-in started anyway ends unsigned, the sign-in screen still open.
        fragment.onProviderSelected(providers.getProviders("signIn")["openidconnect"]!!)
        waitFor { false }
        val service = AppContext.getInstance().serviceManager.currentService!!
        assertTrue(service.isAnonymous)
        assertTrue(authorization(main)?.isAdded == true)
    }

    @Test
    fun connectivityAndReachabilityFollowTheNetworkAndTheServer() {
        startHome()
        val reachability = AppContext.getInstance().serviceReachability
        val probe = { before: Boolean -> reachability.reachable = before; ReachabilityTask(reachability, true).run(); reachability.reachable }
        assertTrue(NetworkUtils.isNetworkStateStable())
        assertTrue(probe(false))
        server.stop()
        assertFalse(probe(true))
        // No service left answering: the current service counts as unreachable.
        assertTrue(reachability.isUnreachable())
        // The connection lost: the flag says so, and no probe counts the server reachable.
        val seen = ArrayList<Boolean>()
        NetworkUtils.connectivityFlag.subscribe { seen.add(it) }
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED))
        assertFalse(NetworkUtils.isNetworkStateStable())
        assertEquals(listOf(false), seen)
        assertFalse(reachability.isUnreachable())
    }
}
