package app.books

import xu.e_2
import xu.i_2
import xu.j_2

class LambdaAdapter<T>(
    private val kind: Int,
    private val function: (T) -> Any?
) : j_2<T>, e_2<T>, i_2<T, Any?> {
    override fun accept(t: T) {
        function.invoke(t)
    }

    override fun apply(v: T): Any? {
        return function.invoke(v)
    }

    /**
     * The function must return a Boolean here, otherwise the cast throws.
     */
    override fun test(v: T): Boolean {
        return function.invoke(v) as Boolean
    }
}
