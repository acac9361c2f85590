package app.deeplink

import android.net.Uri
import xu.b_2
import xu.i_2

// Holds either a two-argument callback (used as a BiConsumer) or a Uri.Builder whose URI is returned on error.
class DeepLinkFallbackHandler(private val f: Any) : i_2<Throwable, Uri>, b_2<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any?, second: Any?) {
        val callback = f as (Any?, Any?) -> Any?
        callback(first, second)
    }

    /**
     * Valid only when constructed with a Uri.Builder. Any other value makes this cast throw
     * ClassCastException.
     */
    override fun apply(t: Throwable): Uri {
        val builder = f as Uri.Builder
        i10.a_2.a.d(t)
        return builder.build()
    }
}
