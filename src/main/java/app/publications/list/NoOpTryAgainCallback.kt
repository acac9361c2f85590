/*
 * A single stateless try-again callback whose invocation does nothing.
 */
package app.publications.list

object NoOpTryAgainCallback : () -> Unit {
    override fun invoke() {
        // NOOP
    }
}
