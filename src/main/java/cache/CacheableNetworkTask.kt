package cache

import io.reactivex.Single
import io.reactivex.SingleTransformer
import java.util.concurrent.ConcurrentHashMap

/**
 * Network lookups whose answer holds for the app's run: the first successful answer under a key is
 * kept in memory and handed to every later subscription instead of asking again. A failure is not
 * kept, so the next subscription asks again.
 */
object CacheableNetworkTask {

    private val answers = ConcurrentHashMap<String, Any>()

    fun <T : Any> cached(key: String): SingleTransformer<T, T> = SingleTransformer { upstream ->
        Single.defer {
            @Suppress("UNCHECKED_CAST")
            val known = answers[key] as T?
            known?.let { Single.just(it) } ?: upstream.doOnSuccess { answers[key] = it }
        }
    }
}
