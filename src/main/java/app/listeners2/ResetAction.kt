/*
 * Wraps PlayerController.reset as a no-argument Kotlin function.
 */
package app.listeners2

class ResetAction(val target: PlayerController) : () -> Unit {
    override fun invoke() {
        this.target.reset()
    }
}
