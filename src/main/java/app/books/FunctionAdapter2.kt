package app.books

import xu.e_2
import xu.i_2

class FunctionAdapter2<T>(
    private val function: (T) -> Any?,
    private val kind: Int
) : e_2<T>, i_2<T, Any?> {
    /**
     * accept discards the function's result, while apply returns it.
     */
    override fun accept(t: T) {
        function.invoke(t)
    }

    override fun apply(v: T): Any? {
        return function.invoke(v)
    }
}
