/*
 * Adapts a Dismissed callback to a no-argument function that runs its onDismiss.
 */
package app.payment2

import app.billing2.ServiceCallbacks

class InvokeCallbackAction(
    val callback: ServiceCallbacks.Dismissed
) : Function0<Unit> {
    override fun invoke() {
        callback.onDismiss.invoke()
    }
}
