package publications.hub

import logging.Logger

internal object LogErrorHandler : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Anything other than a Throwable, including null, throws instead of being logged.
        Logger.d(p1 as Throwable)
    }
}
