package app.callbacks

import hw.l_2
import kotlin.jvm.internal.Lambda
import xu.e_2
import xu.i_2

class KotlinLambdaAdapter(lambdaFunc: Lambda<*>, val kind: Int) : e_2<Any?>,
    i_2<Any?, Any?> {
    /**
     * Unchecked cast; a lambda that is not an l_2 fails here, at construction, with
     * ClassCastException.
     */
    val function: l_2<Any?, Any?> = (lambdaFunc as l_2<Any?, Any?>)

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
