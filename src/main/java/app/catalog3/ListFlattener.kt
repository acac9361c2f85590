package app.catalog3

/**
 * Delegates the whole list to io.reactivex.Observable.i and returns its result unchanged.
 */
object ListFlattener : Function1<List<Any?>, Any?> {
    override fun invoke(data: List<Any?>): Any? {
        return io.reactivex.Observable.fromIterable(data)
    }
}
