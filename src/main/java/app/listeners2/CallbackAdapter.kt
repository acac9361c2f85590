/*
 * Adapts a function-typed target into an Rx consumer by casting it and passing the received value.
 */
package app.listeners2

import com.evsanor.pressreader.android.newspaperview.BaseRenderView

class CallbackAdapter(val target: Any) : io.reactivex.functions.Consumer<Any?>, BaseRenderView.Callback {
    override fun accept(p1: Any?) {
        (target as (Any?) -> Unit).invoke(p1)
    }
}
