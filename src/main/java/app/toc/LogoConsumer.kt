/*
 * Wraps a callback as an RxJava Consumer, passing each value straight through.
 */
package app.toc

import io.reactivex.functions.Consumer

class LogoConsumer(val callback: Function1<Any, Unit>): Consumer<Any> {
    override fun accept(it: Any) {
        callback(it)
    }

}
