/*
 * Lets a one-argument function act as an RxJava Consumer; each value goes straight to it.
 */
package app.ui.library

import kotlin.Function1
import io.reactivex.functions.Consumer

class CallbackConsumer(
    @JvmField val handler: Function1<Any?, Any?>
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        handler.invoke(value)
    }
}
