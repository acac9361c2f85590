package app.authorization.listeners

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.paymentflow.fragment.PaymentOptionsFragment
import router.BackStackListenerHolder

/**
 * Watches [router] while the free trial offer opened from the sign-in screen [fragment] is shown:
 * once another screen is back on top the trial flow is over and [holder] leaves the router.
 */
class IssuesViewModel(
    private val router: RouterFragment,
    private val holder: BackStackListenerHolder,
    private val fragment: AuthorizationFragment
) : (FragmentManager, Fragment, Context) -> Unit {
    override fun invoke(fragmentManager: FragmentManager, top: Fragment, context: Context) {
        if (top !is PaymentOptionsFragment && top !== fragment) {
            router.removeBackStackListener(holder)
        }
    }
}
