package app.comments

import logging.Logger

/**
 * A comment's direct link could not be fetched: the failure is logged and nothing is shared.
 */
class DirectLinkErrorHandler : io.reactivex.functions.Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.log(error)
    }
}
