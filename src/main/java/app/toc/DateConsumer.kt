/*
 * Adapts a Kotlin function into an RxJava Consumer, forwarding each value.
 */
package app.toc

import io.reactivex.functions.Consumer

class DateConsumer(val callback: Function1<Any, Unit>) : Consumer<Any> {
    override fun accept(date: Any) {
        callback(date)
    }
}
