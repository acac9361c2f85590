package app.books

import xu.e_2

class ConsumerAdapter3<T>(
    private val function: (T) -> Unit,
    private val kind: Int
) : e_2<T> {
    /**
     * Passes each value to the function; nothing is returned.
     */
    override fun accept(t: T) {
        function.invoke(t)
    }
}
