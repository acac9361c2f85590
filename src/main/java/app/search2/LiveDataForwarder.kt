package app.search2

import androidx.lifecycle.a0_2
import app.bookopen.OpenBookHelper
import app.reading.helpers.TextScaler
import xu.Consumer2
import xu.Function

class LiveDataForwarder(@JvmField val kind: Int, @JvmField val target: Any) : Consumer2, Function {

    override fun accept(p0: Any?) {
        when (kind) {
            // Kind 0 treats target as a function; any other kind needs a TextScaleEvent value.
            0 -> (target as Function1<Any?, Any?>)(p0)
            else -> (target as a0_2<TextScaler.TextScaleEvent>).l(p0 as TextScaler.TextScaleEvent)
        }
    }

    override fun apply(p0: Any?): Any {
        // apply expects the function to return a LicenseeWithMessage.
        return (target as Function1<Any?, Any?>)(p0) as OpenBookHelper.LicenseeWithMessage
    }
}
