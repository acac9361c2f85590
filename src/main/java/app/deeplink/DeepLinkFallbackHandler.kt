package app.deeplink

import android.net.Uri
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function

// Holds either a two-argument callback (used as a BiConsumer) or a Uri.Builder whose URI is returned on error.
class DeepLinkFallbackHandler(private val f: Any) : Function<Throwable, Uri>, BiConsumer<Any?, Any?> {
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
        timber.log.Timber.Forest.d(t)
        return builder.build()
    }
}
