package app.mirovik

class ErrorLoggerReference(private val logger: i10.a_2.b_2) : Function1<Any, Unit> {
    override fun invoke(error: Any) {
        // error must be a Throwable, or the cast throws.
        logger.d(error as Throwable)
    }
}
