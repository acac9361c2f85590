package app.callbacks

import kotlin.Function1
import kotlin.jvm.internal.Lambda
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class KotlinLambdaAdapter(lambdaFunc: Lambda<*>, val kind: Int) : Consumer<Any?>,
    Function<Any?, Any?> {
    /**
     * Unchecked cast; a lambda that is not an Function1 fails here, at construction, with
     * ClassCastException.
     */
    val function: Function1<Any?, Any?> = (lambdaFunc as Function1<Any?, Any?>)

    /**
     * The function's result is discarded; use apply to get it back.
     */
    override fun accept(o: Any?) {
        when(kind) {
            0 -> function.invoke(o)
            else -> function.invoke(o)
        }
    }

    override fun apply(o: Any?): Any? {
        return function.invoke(o)
    }
}
