package sharing

import logging.Logger

/**
 * Logs a failed share; the share is dropped.
 */
class ShareErrorConsumer : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Logger.log(error)
    }

    companion object {
        @JvmField
        val INSTANCE = ShareErrorConsumer()
    }
}
