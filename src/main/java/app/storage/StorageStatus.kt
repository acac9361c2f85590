package app.storage

/**
 * Whether the storage that holds an issue's downloaded content can be read. A card starts out
 * [AVAILABLE]; [UNAVAILABLE] marks content whose storage (for example a removed memory card) is
 * gone, so the card must be refreshed before it is opened.
 */
object StorageStatus {
    const val AVAILABLE = 0
    const val UNAVAILABLE = 1

    @JvmStatic
    fun isAvailable(state: Int): Boolean = state == AVAILABLE
}
