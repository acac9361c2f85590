/*
 * Counts down the given latch each time it runs as an Rx Action, releasing waiting threads once
 * the count reaches zero.
 */
package app.account

import java.util.concurrent.CountDownLatch
import io.reactivex.functions.Action

class CountDownRunnable(
        private val latch: CountDownLatch
): Action {
    override fun run() {
        latch.countDown()
    }
}
