/*
 * A Runnable that calls updatePosition, so the callback can reschedule itself on a Handler.
 */
package app.listeners2

class PositionUpdater(val updater: MediaSessionController.ControllerCallback) : Runnable {
    override fun run() {
        updater.updatePosition()
    }
}
