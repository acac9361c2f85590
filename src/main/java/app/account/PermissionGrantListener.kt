/*
 * Wraps one function and casts it to the arity each callback needs: none for onResult, one for
 * Function.apply, two for BiFunction.apply.
 */
package app.account

import app.purchase2.PremiumProductInfo

// Adapts one wrapped function to whichever callback interface the caller needs.
class PermissionGrantListener(
    private val granted: Function<*>
) : OrderHelper.ResultCallback, io.reactivex.functions.Function<Any, Boolean>, io.reactivex.functions.BiFunction<Any, Any, PremiumProductInfo> {
    override fun onResult(granted: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val onPermissionGranted = this.granted as () -> Unit
        // A false result is ignored; the function runs only on a grant.
        if (granted) {
            onPermissionGranted.invoke()
        }
    }

    override fun apply(p1: Any): Boolean {
        @Suppress("UNCHECKED_CAST")
        val function = granted as (Any) -> Any?
        return function.invoke(p1) as Boolean
    }

    override fun apply(p1: Any, p2: Any): PremiumProductInfo {
        @Suppress("UNCHECKED_CAST")
        val function = granted as (Any, Any) -> Any?
        return function.invoke(p1, p2) as PremiumProductInfo
    }
}
