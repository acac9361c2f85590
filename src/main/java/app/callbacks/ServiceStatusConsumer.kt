/*
 * Handles emitted values in one of two ways: it passes them to a stored function, or it updates a
 * listener target after a manual sign-in.
 */
package app.callbacks

import app.events2.ManualSignInEvent
import app.onboarding.ListenerTarget
import kotlin.Function1
import io.reactivex.functions.Consumer

class ServiceStatusConsumer(val kind: Int, val obj: Any) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when(kind) {
            // Kind 0 requires obj to be an Function1; any other kind expects a ListenerTarget.
            0 -> (obj as Function1<Any?, Any?>).invoke(o)
            else -> {
                val event = o as ManualSignInEvent
                val target = obj as ListenerTarget

                val service = event.service
                // The target is updated only when the event carries a service that is both active
                // and authorized; otherwise nothing happens.
                if (service != null && service.isActive && service.isAuthorized()) {
                    target.update(true)
                }
            }
        }
    }

}
