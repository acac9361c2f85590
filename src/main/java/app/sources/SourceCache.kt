package app.sources

/**
 * The cached list of sources and the one selected from it; ResetConsumer clears both when a reset
 * is signalled.
 */
class SourceCache {
    var selection: Any? = null
    var items: List<Any?>? = null
}
