package app.callbacks

import app.events2.ManualSignInEvent
import app.onboarding.ListenerTarget
import hw.l_2
import xu.e_2

class ServiceStatusConsumer(val kind: Int, val obj: Any) : e_2<Any?> {
    override fun accept(o: Any?) {
        when(kind) {
            // Kind 0 requires obj to be an l_2; any other kind expects a ListenerTarget.
            0 -> (obj as l_2<Any?, Any?>).invoke(o)
            else -> {
                val event = o as ManualSignInEvent
                val target = obj as ListenerTarget

                val service = event.service
                // Only an active, authorized service updates the target, and only ever with true.
                if (service != null && service.isActive && service.isAuthorized()) {
                    target.update(true)
                }
            }
        }
    }

}
