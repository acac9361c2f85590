package app.ui.library

import app.auth.AuthorizationController
import com.evsanor.pressreader.android.core.Service
import hw.l_2
import invocation.Invocations
import tu.v_2
import xu.e_2
import xu.i_2

// kind picks which of the merged handlers receives the value.
class ForwardingConsumer(@JvmField val kind: Int, @JvmField val target: Any) : e_2, i_2 {
    /**
     * Ignores kind and applies target to value; the result must be a v_2 or the cast throws.
     */
    override fun apply(value: Any?): Any? {
        return Invocations.invokeWithChecks(target as l_2, "\$tmp0", value, "p0", value) as v_2
    }

    override fun accept(value: Any?) {
        // Kinds 0, 1 and 3 forward to the same function; kind 2 and any other take the service
        // path.
        when (kind) {
            0 -> (target as l_2).invoke(value)
            1 -> (target as l_2).invoke(value)
            3 -> (target as l_2).invoke(value)
            else -> {
                val service = value as Service
                val controller = target as AuthorizationController
                controller.openingArticle = service
                controller.askUseInternalMemory(true)
            }
        }
    }
}
