/*
 * Logs the failure, then returns a Single of Unit so the chain continues.
 */
package app.library.sync

object ErrorLoggingLambda
    : Function1<Throwable, Any> {

    override fun invoke(failure: Throwable): Any {
        logging.Logger.logError(failure)
        return io.reactivex.Single.just(Unit)
    }
}
