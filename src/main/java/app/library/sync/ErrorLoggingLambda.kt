package app.library.sync

object ErrorLoggingLambda
    : Function1<Throwable, Any> {

    // Logs the error, then recovers with a single Unit instead of failing.
    override fun invoke(p1: Throwable): Any {
        logging.Logger.logError(p1)
        return io.reactivex.Single.just(Unit)
    }
}
