/*
 * Adapts a Kotlin function to an RxJava Consumer by passing each accepted value to it.
 */
package publications.hub

import io.reactivex.functions.Consumer

class LambdaConsumer<T>(private val handler: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
