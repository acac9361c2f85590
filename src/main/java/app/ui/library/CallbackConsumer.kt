package app.ui.library

import hw.l_2
import xu.e_2

class CallbackConsumer(
    @JvmField val handler: l_2
) : e_2 {
    /**
     * Passes every value, null included, straight to handler.
     */
    override fun accept(value: Any?) {
        handler.invoke(value)
    }
}
