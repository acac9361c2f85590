package app.auth3

import javax.inject.Provider

/**
 * Hands out the account screen's auth URL use case, [AccessTokenUrlBuilder]; one shared instance
 * in [Holder.INSTANCE].
 */
class ReadingStatsModule : Provider<AccessTokenUrlBuilder> {

    override fun get(): AccessTokenUrlBuilder = AccessTokenUrlBuilder

    class Holder {
        companion object {
            @JvmField
            val INSTANCE = ReadingStatsModule()
        }
    }
}
