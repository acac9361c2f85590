package consumers

import logging.Logger

/**
 * Logs the error that ended a chain; nothing is shown to the reader.
 */
class ErrorConsumer : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.log(error)
    }
}
