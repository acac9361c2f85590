package app.listeners2

import kotlin.jvm.internal.Lambda

/**
 * test requires the wrapped lambda to return a Boolean, otherwise ClassCastException.
 */
class FunctionWrapper(lambda: Lambda<*>) : xu.e_2<Any?>, xu.j_2<Any?> {
    @Suppress("UNCHECKED_CAST")
    val function: (Any?) -> Any? = lambda as (Any?) -> Any?

    override fun accept(t: Any?) {
        this.function(t)
    }

    override fun test(input: Any?): Boolean {
        return this.function.invoke(input) as Boolean
    }
}
