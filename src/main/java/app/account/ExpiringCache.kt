package app.account

import java.util.Date
import androidx.collection.LruCache

class ExpiringCache<T>(size: Int) {

    private val cache = LruCache<String, ExpiringEntry>(size)

    fun put(hash: String, expiresAt: Long, value: T) {
        // Every read and write locks the same map, so the expiry check and removal happen
        // together.
        synchronized(cache) {
            cache.put(hash, ExpiringEntry(value, expiresAt))
        }
    }

    // Entries with a positive expiry time in the past are evicted on read
    operator fun get(hash: String): T? {
        synchronized(cache) {
            val entry = cache.get(hash)
            if (entry != null) {
                val expiresAt = entry.expiresAt
                // An expiresAt of zero or less never expires; others are epoch milliseconds.
                if (expiresAt > 0 && expiresAt < Date().time) {
                    cache.remove(hash)
                    return null
                }
            }
            // A missing key also returns null.
            return entry?.value
        }
    }

    /** Keeps at most [maxSize] entries, dropping the least recently used; -1 drops them all. */
    fun update(maxSize: Int) {
        synchronized(cache) {
            cache.trimToSize(maxSize)
        }
    }

    inner class ExpiringEntry(val value: T, val expiresAt: Long)

}
