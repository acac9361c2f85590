/*
 * Serves as an RxJava Consumer or Predicate: kinds 0, 1, 2 and 4 call target as a function, other
 * kinds log a Throwable to Timber under a NewspaperCellHolder's tag, and test always calls target
 * as a Boolean function.
 */
package app.books.catalog

import app.articlepreview.NewspaperCellHolder
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

class KindedConsumer(private val kind: Int, private val target: Any?) : Consumer<Any?>, Predicate<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p0: Any?) {
        when (kind) {
            0, 1, 2, 4 -> (target as (Any?) -> Any?)(p0)
            else -> {
                // The item must be a Throwable and target a NewspaperCellHolder; the tag is set
                // just before d so that log line carries it.
                val error = p0 as Throwable
                val holder = target as NewspaperCellHolder
                timber.log.Timber.Forest.tag(holder.tag)
                timber.log.Timber.Forest.d(error)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(p0: Any?): Boolean {
        return (target as ((Any?) -> Boolean))(p0)
    }
}
