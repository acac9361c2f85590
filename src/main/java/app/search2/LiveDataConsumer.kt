/*
 * Serves as both an Rx consumer and an Rx function. In accept, kind 0 forwards to a function
 * target, and any other kind posts the value as ProfileFollowers to a MutableLiveData. postValue
 * allows this from a background thread.
 */
package app.search2

import androidx.lifecycle.MutableLiveData
import app.events2.ProfileFollowers
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class LiveDataConsumer(@JvmField val kind: Int, @JvmField val target: Any) : Consumer<Any?>, Function<Any?, Any?> {

    override fun accept(p0: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>)(p0)
            else -> (target as MutableLiveData<ProfileFollowers>).postValue(p0 as ProfileFollowers)
        }
    }

    /**
     * This ignores kind, so a LiveData target throws ClassCastException here.
     */
    override fun apply(p0: Any?): Any {
        // apply always treats target as a function returning SingleSource.
        return (target as Function1<Any?, Any?>)(p0) as SingleSource<*>
    }
}
