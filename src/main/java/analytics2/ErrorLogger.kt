package analytics2

/**
 * Error callback for dispatch. A failed event is only passed to the logger.
 */
object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        i10.a_2.a.d(e)
    }
}
