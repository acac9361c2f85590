/*
 * Serves as both an Rx consumer and an Rx function for text scaling. Kind 0 forwards accepted
 * values to a function target. Other kinds post them as TextScaleEvent to a MutableLiveData, which
 * works from any thread.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.bookopen.OpenBookHelper
import app.reading.helpers.TextScaler
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class LiveDataForwarder(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(p0: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>)(p0)
            else -> (target as MutableLiveData<TextScaler.TextScaleEvent>).postValue(p0 as TextScaler.TextScaleEvent)
        }
    }

    /**
     * This ignores kind and requires the function to return a LicenseeWithMessage; any other
     * result throws.
     */
    override fun apply(p0: Any?): Any {
        return (target as Function1<Any?, Any?>)(p0) as OpenBookHelper.LicenseeWithMessage
    }
}
