/*
 * Lets one single-argument lambda act as a Function mapping to a BooksListItem or as a Predicate;
 * callers must use the role matching its return type.
 */
package app.books.catalog

import bookmodel.BooksListItem
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Lambda

internal class BooksListItemFunctionAdapter(lambda: Lambda<*>) :
    Function<Any?, Any?>, Predicate<Any?> {
    /**
     * Cast at construction, so a lambda of another arity throws here.
     */
    private val function = lambda as Function1<*, *>

    @Suppress("UNCHECKED_CAST")
    override fun apply(p0: Any?): Any {
        return (function as (Any?) -> BooksListItem)(p0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(p0: Any?): Boolean {
        return (function as (Any?) -> Boolean)(p0)
    }
}
