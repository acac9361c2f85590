package app.events

import app.events2.ServicePair
import java.util.ArrayDeque

/**
 * Actions waiting for an event, queued under the event class that releases them: the popup's
 * share or save that needs a signed-in service waits for the sign-in's [ServicePair] event, and
 * its handler (ArticleStateHandler) runs them in order.
 */
class EventQueue {

    @JvmField
    val tasks = HashMap<Class<*>, ArrayDeque<Runnable>>()

    /** Queues [task] until the next sign-in. */
    fun enqueue(task: Runnable) {
        tasks.getOrPut(ServicePair::class.java) { ArrayDeque() }.add(task)
    }
}
