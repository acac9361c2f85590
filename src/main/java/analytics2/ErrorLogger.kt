/*
 * Logs any error from a dispatched tracking action at debug level through Timber, without
 * rethrowing it.
 */
package analytics2

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        timber.log.Timber.Forest.d(e)
    }
}
