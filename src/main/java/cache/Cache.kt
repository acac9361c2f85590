package cache

/** Module sources the webview client serves, keyed by url. */
object Cache {
    class CacheEntry(val mimeType: String, val data: ByteArray)
}
