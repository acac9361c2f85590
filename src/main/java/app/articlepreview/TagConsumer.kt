/*
 * Whatever the tag, including values outside 0 to 4, accept invokes the same function with the
 * received value; the tag is only stored.
 */
package app.articlepreview

import io.reactivex.functions.Consumer

/**
 * Passes each consumed value to a Kotlin function.
 */
internal class TagConsumer(val tag: Int, val function: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (tag) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            2 -> function.invoke(t)
            3 -> function.invoke(t)
            4 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }
}
