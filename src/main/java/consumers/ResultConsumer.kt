package consumers

/**
 * The end of a chain whose work is done in its earlier steps (a doOnSuccess, a mapper): the
 * result itself is not needed any more and is dropped.
 */
class ResultConsumer : io.reactivex.functions.Consumer<Any?> {

    override fun accept(result: Any?) {
        // Nothing is left to do with the value.
    }
}
