package app.bundles

import android.os.Bundle

class BundleCallbackAdapter(
    private val kind: Int,
    private val target: Any,
) : io.reactivex.functions.Consumer<Any?>, id.a_2 {
    override fun accept(e: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Unit).invoke(e)
            else -> (target as (Any?) -> Unit).invoke(e)
        }
    }

    /**
     * Passes savedInstanceState through unchanged, including null when there is no saved state.
     */
    override fun b(savedInstanceState: Bundle?) {
        (target as gd.b_2).a.b(savedInstanceState)
    }
}
