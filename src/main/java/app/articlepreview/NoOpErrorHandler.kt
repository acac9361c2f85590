/*
 * Error callback that discards every Throwable passed to it.
 */
package app.articlepreview

object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {

    }
}
