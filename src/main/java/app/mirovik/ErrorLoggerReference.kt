/*
 * Logs each error at debug level; the argument must be a Throwable.
 */
package app.mirovik

class ErrorLoggerReference(private val logger: timber.log.Timber.Tree) : Function1<Any, Unit> {
    override fun invoke(error: Any) {
        logger.d(error as Throwable)
    }
}
