package app.account

import java.util.concurrent.CountDownLatch
import xu.a_2

class CountDownRunnable(
        private val latch: CountDownLatch
): a_2 {
    /**
     * Each run releases one count; waiters proceed once the count reaches zero.
     */
    override fun run() {
        latch.countDown()
    }
}
