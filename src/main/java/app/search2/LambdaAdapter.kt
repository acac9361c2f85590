package app.search2

import kotlin.jvm.internal.Lambda
import tu.ArticleResponse
import xu.Consumer2
import xu.Function

class LambdaAdapter(lambda: Lambda<*>, @JvmField val kind: Int) : Consumer2, Function {

    @JvmField
    val function: Function1<Any?, Any?> = lambda as Function1<Any?, Any?>

    override fun accept(t: Any?) {
        // Both kinds pass the value straight to the function.
        when (kind) {
            0 -> function(t)
            else -> function(t)
        }
    }

    /**
     * A result that is not an ArticleResponse throws ClassCastException.
     */
    override fun apply(t: Any?): ArticleResponse {
        return function(t) as ArticleResponse
    }
}
