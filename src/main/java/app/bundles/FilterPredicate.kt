package app.bundles

import app.account.Resource

/** Lets through the results the predicate accepts; kind plays no part. */
class FilterPredicate(
    private val kind: Int,
    private val predicate: (Resource<*>) -> Boolean
) : io.reactivex.functions.Predicate<Any?> {
    override fun test(value: Any?): Boolean = predicate.invoke(value as Resource<*>)
}
