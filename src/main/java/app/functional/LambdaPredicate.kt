/*
 * Wraps one lambda so it can act as an RxJava Function, Consumer or Predicate. The lambda's result
 * is cast to the type that role needs: Resource for apply and Boolean for test. IssuePresenter
 * uses it with kind 0 as the mapping function.
 */
package app.functional

import app.account.Resource
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class LambdaPredicate : Function<Any?, Any>, Consumer<Any?>, Predicate<Any?> {
    val kind: Int
    val action: (Any?) -> Any?

    constructor(kind: Int, action: (Any?) -> Any?) : super() {
        this.kind = kind
        this.action = action
    }

    override fun apply(p0: Any?): Any {
        return action(p0) as Resource<*>
    }

    override fun test(p0: Any?): Boolean {
        return action(p0) as Boolean
    }

    override fun accept(p0: Any?) {
        // Kind 1 hands the action and value to KyMWebViewerLayout.invokeCallback, and any other
        // kind calls the action directly.
        when (this.kind) {
            1 -> {
                KyMWebViewerLayout.invokeCallback(action, p0)
            }

            else -> {
                action(p0)
            }
        }
    }
}
