/*
 * Adapts target for RxJava. In accept, kind 0 passes the value to target as a function, and any
 * other kind dismisses a DialogHolder target. In apply, target is called as a function that must
 * return a SingleSource.
 */
package app.neworder

import app.loading.ProgressHandler as DialogHolder

class ConsumerFunctionAdapter(private val kind: Int, private val target: Any) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<Any, io.reactivex.SingleSource<*>> {
    override fun accept(p0: Any?) = when (kind) {
        0 -> {
            val lambda = target as Function1<Any?, Unit>
            lambda.invoke(p0)
        }
        else -> {
            // Kinds other than 0 expect a Throwable, and any other value fails this cast.
            p0 as Throwable
            (target as DialogHolder).dismiss()
        }
    }

    override fun apply(p0: Any): io.reactivex.SingleSource<*> =
        (target as Function1<Any, Any?>).invoke(p0) as io.reactivex.SingleSource<*>
}
