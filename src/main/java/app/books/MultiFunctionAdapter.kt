/*
 * Adapts one target to RxJava's Function and Consumer interfaces, with the type choosing the
 * behavior. For type 0, apply calls the target as a function and casts the result to AuthorEntry;
 * otherwise it passes the input list to the target BaseFeed's prepareItems. Accept invokes the
 * target as a function for every type.
 */
package app.books

import bookmodel.BooksListItem
import feed.BaseFeed
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

// The type selects which operation runs on the wrapped target.
class MultiFunctionAdapter(
        private val type: Int,
        private val target: Any
) : Function<Any?, Any?>, Consumer<Any?> {
    override fun apply(x: Any?): Any = when (type) {
        0 -> (target as (Any?) -> Any).invoke(x) as BooksListItem.AuthorEntry
        else -> (target as BaseFeed).prepareItems(x as List<app.feed.ArticleItem>)
    }

    override fun accept(x: Any?) {
        when (type) {
            1 -> (target as (Any?) -> Any).invoke(x)
            2 -> (target as (Any?) -> Any).invoke(x)
            3 -> (target as (Any?) -> Any).invoke(x)
            else -> (target as (Any?) -> Any).invoke(x)
        }
    }
}
