package app.analytics2

import kotlin.jvm.internal.Lambda
import io.reactivex.functions.Consumer

/**
 * Adapts a lambda to Consumer. accept passes the value through and discards the lambda's result,
 * whatever the index.
 */
public class ConsumerAdapter2(lambda: Lambda<*>, @JvmField public val index: Int) : Consumer<Any?> {

    /**
     * Erasure leaves the parameter type unchecked, so a lambda expecting another type fails only
     * when accept is called.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    public val function: (Any?) -> Any? = lambda as (Any?) -> Any?
    
    public override fun accept(value: Any?) {
        when (index) {
            0 -> {
                this.function.invoke(value)
                return
            }
            else -> {
                this.function.invoke(value)
                return
            }
        }
    }
}
