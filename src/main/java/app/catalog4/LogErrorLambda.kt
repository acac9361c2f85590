/*
 * Error consumer that passes each throwable to the shared logger.
 */
package app.catalog4

import logging.Logger

object LogErrorLambda : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Logger.shared.error(throwable)
    }
}
