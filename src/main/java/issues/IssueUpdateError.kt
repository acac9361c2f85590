package issues

import io.reactivex.functions.Consumer
import logging.Logger

/** Logs an issue update that failed; the thumbnail is shown anyway. */
class IssueUpdateError : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.error(error)
    }
}
