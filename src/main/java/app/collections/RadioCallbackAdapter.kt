/*
 * Serves two roles through one owner field. As an OrderHelper result callback it treats owner as a
 * RadioFragment, and as an RxJava Consumer it treats owner as a one-argument function, as
 * ProfileLoader does with CollectionsErrorHandler.
 */
package app.collections

import app.account.OrderHelper
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction
import com.evsanor.pressreader.android.radio.v2.ui.RadioFragment

class RadioCallbackAdapter(@JvmField val kind: Int, @JvmField val owner: Any) : io.reactivex.functions.Consumer<Any?>, OrderHelper.ResultCallback {
    override fun onResult(result: Boolean) {
        val fragment = owner as RadioFragment
        // A false result dispatches nothing.
        if (result) {
            fragment.dispatch(RadioAction.Confirmed)
        }
    }

    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            0 -> (owner as Function1<Any?, Unit>).invoke(t)
            1 -> (owner as Function1<Any?, Unit>).invoke(t)
            2 -> (owner as Function1<Any?, Unit>).invoke(t)
            3 -> (owner as Function1<Any?, Unit>).invoke(t)
            else -> (owner as Function1<Any?, Unit>).invoke(t)
        }
    }

}
