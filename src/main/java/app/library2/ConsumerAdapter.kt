/*
 * Lets a Kotlin function serve as an RxJava Consumer and ignores its result.
 */
package app.library2

import io.reactivex.functions.Consumer

class ConsumerAdapter<T>(private val function: (T) -> Any?) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}
