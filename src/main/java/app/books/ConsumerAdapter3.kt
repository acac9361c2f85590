/*
 * Forwards each value the RxJava Consumer receives straight to the wrapped lambda.
 */
package app.books

import io.reactivex.functions.Consumer

class ConsumerAdapter3<T>(
    private val function: (T) -> Unit,
    private val kind: Int
) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
