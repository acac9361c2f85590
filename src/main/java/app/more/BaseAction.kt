/*
 * Wraps one target and casts it to the role in use. As an authorization callback it removes the
 * target AuthorizationFragment from its router; as a consumer it calls the target as a
 * one-argument function.
 */
package app.more

import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import app.account.AuthorizationHelper
import io.reactivex.functions.Consumer

class BaseAction(val target: Any) : Consumer<Any?>, AuthorizationHelper.Callback {
    override fun onComplete() {
        val fragment = target as AuthorizationFragment
        fragment.routerFragment?.remove(fragment)
    }

    override fun accept(p0: Any?) {
        val action = target as (Any?) -> Unit
        action.invoke(p0)
    }
}
