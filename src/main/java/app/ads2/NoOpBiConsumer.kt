/*
 * A shared width-and-height callback that ignores both arguments and does nothing.
 */
package app.ads2

internal object NoOpBiConsumer: (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) = Unit
}
