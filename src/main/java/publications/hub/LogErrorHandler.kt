/*
 * Hands the incoming Throwable to Logger.d and does nothing else.
 */
package publications.hub

import logging.Logger

internal object LogErrorHandler : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        Logger.d(error as Throwable)
    }
}
