/*
 * RxJava consumer that passes every received value, null included, to the wrapped one-argument
 * function, whichever tag it was given.
 */
package app.articlepreview

import io.reactivex.functions.Consumer

internal class ActionConsumer(val function: Function1<Any?, Unit>, val tag: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (tag) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            2 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
