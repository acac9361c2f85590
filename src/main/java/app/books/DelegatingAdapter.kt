/*
 * Adapts one untyped target to RxJava's Function and Consumer and to a Play services task
 * completion listener, casting the target at call time to whatever each use needs.
 */
package app.books

import app.account.Resource

internal class DelegatingAdapter(
    val kind: Int,
    val target: Any?
) : io.reactivex.functions.Function<Any, Any>, io.reactivex.functions.Consumer<Any?>, com.google.android.gms.tasks.OnCompleteListener<Any?> {

    override fun onComplete(result: com.google.android.gms.tasks.Task<Any?>) { bo.app.t1_2.b(target as bo.app.t1_2?, result) }
    override fun accept(value: Any?) {
        when (kind) {
            1 -> { val function = target as Function1<Any?, Unit>; function.invoke(value) }
            else -> { val function = target as Function1<Any?, Unit>; function.invoke(value) }
        }
    }
    /**
     * The result is cast to Resource, so a target returning any other type throws
     * ClassCastException.
     */
    override fun apply(value: Any): Any? = (target as Function1<Any?, Any?>).invoke(value) as Resource<*>?
}
