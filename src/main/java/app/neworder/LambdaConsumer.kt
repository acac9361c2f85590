/*
 * Wraps a one-argument lambda as an RxJava Consumer. Both kind branches call it the same way.
 */
package app.neworder

import kotlin.jvm.internal.Lambda

class LambdaConsumer(lambda: Lambda<*>, private val kind: Int) : io.reactivex.functions.Consumer<Any?> {
    /**
     * The cast fails at construction if lambda does not take one argument.
     */
    private val lambda = lambda as Function1<Any?, Unit>

    override fun accept(p0: Any?) = when (kind) {
        0 -> {
            lambda.invoke(p0)
        }
        else -> {
            lambda.invoke(p0)
        }
    }
}
