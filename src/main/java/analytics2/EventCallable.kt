/*
 * Adapts a no-argument tracking action into a Callable so that an RxJava Single can run it.
 */
package analytics2

import java.util.concurrent.Callable

class EventCallable(private val event: () -> Unit) : Callable<Unit> {
    override fun call() = event()
}
