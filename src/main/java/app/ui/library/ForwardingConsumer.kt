package app.ui.library

import app.auth.AuthorizationController
import com.evsanor.pressreader.android.core.Service
import kotlin.Function1
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// kind picks which of the merged handlers receives the value.
class ForwardingConsumer(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?>, Function<Any?, Any?> {
    /**
     * Ignores kind and applies target to value; the result must be a SingleSource or the cast throws.
     */
    override fun apply(value: Any?): Any? {
        return (target as Function1<Any?, Any?>).invoke(value) as SingleSource<*>
    }

    override fun accept(value: Any?) {
        // Kinds 0, 1 and 3 forward to the same function; kind 2 and any other take the service
        // path.
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(value)
            1 -> (target as Function1<Any?, Any?>).invoke(value)
            3 -> (target as Function1<Any?, Any?>).invoke(value)
            else -> {
                val service = value as Service
                val controller = target as AuthorizationController
                controller.service = service
                controller.askUseInternalMemory(true)
            }
        }
    }
}
