/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.ads2

internal object EmptyActionThree: () -> Unit {
    override fun invoke() = Unit
}
