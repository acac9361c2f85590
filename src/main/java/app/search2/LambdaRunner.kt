/*
 * Wraps a Kotlin lambda as an RxJava Consumer. It casts the lambda to a one-argument function once
 * at construction, then calls it for every value whatever the kind.
 */
package app.search2

import kotlin.jvm.internal.Lambda
import io.reactivex.functions.Consumer

class LambdaRunner(lambda: Lambda<*>, @JvmField val kind: Int) : Consumer<Any?> {

    @JvmField
    val function: Function1<Any?, Any?> = lambda as Function1<Any?, Any?>

    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            else -> function(t)
        }
    }
}
