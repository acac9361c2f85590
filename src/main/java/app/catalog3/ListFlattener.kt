package app.catalog3

/**
 * Delegates the whole list to tu.l_2.i and returns its result unchanged.
 */
object ListFlattener : Function1<List<Any?>, Any?> {
    override fun invoke(data: List<Any?>): Any? {
        return tu.l_2.i(data)
    }
}
