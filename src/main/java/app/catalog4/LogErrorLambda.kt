package app.catalog4

import logging.Logger

object LogErrorLambda : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // The error is only logged, never rethrown.
        Logger.shared.error(p1)
    }
}
