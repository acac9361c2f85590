package bus

import eventbus.Event
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app-wide event bus. Events are delivered by type: observe (or its other names listen,
 * subscribe, ofType) gives the events posted after the call that are instances of the class.
 * Values can also be posted under a string id to handlers subscribed to that id.
 * There is one bus: the companion is it, under all of its names.
 */
open class EventBus protected constructor() {

    /** A consumer of bus events. */
    interface Subscriber<T> : Consumer<T>

    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val handlers = HashMap<String, MutableList<(Event<Any?>) -> Unit>>()

    open fun post(event: Any) {
        subject.onNext(event)
    }

    open fun publish(event: Any) = post(event)

    open fun <T : Any> observe(type: Class<T>): Observable<T> = subject.ofType(type)

    inline fun <reified T : Any> observe(): Observable<T> = observe(T::class.java)

    open fun <T : Any> listen(type: Class<T>): Observable<T> = observe(type)

    open fun <T : Any> subscribe(type: Class<T>): Observable<T> = observe(type)

    open fun <T : Any> ofType(type: Class<T>): Observable<T> = observe(type)

    /** Calls every handler subscribed to id, in subscription order, with value. */
    open fun <T> post(value: T, id: String) {
        val targets = synchronized(handlers) { handlers[id]?.toList() } ?: return
        val event = Event<Any?>(id, value)
        for (handler in targets) {
            handler(event)
        }
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T> subscribe(handler: (Event<T>) -> Unit, id: String) {
        synchronized(handlers) {
            handlers.getOrPut(id) { ArrayList() }.add(handler as (Event<Any?>) -> Unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T> unsubscribe(handler: (Event<T>) -> Unit, id: String) {
        synchronized(handlers) {
            handlers[id]?.remove(handler as (Event<Any?>) -> Unit)
        }
    }

    /**
     * Hands [subscriber] the events it consumes: an [EventBus.Subscriber] gets every event posted
     * from now on; any other object has no handler on this bus and gets nothing.
     */
    open fun register(subscriber: Any) {
        if (subscriber is Subscriber<*>) {
            @Suppress("UNCHECKED_CAST")
            subject.subscribe(subscriber as Subscriber<Any>)
        }
    }

    /** Drops every handler subscribed to id. */
    open fun remove(id: String) {
        synchronized(handlers) {
            handlers.remove(id)
        }
    }

    companion object : EventBus() {
        @JvmField
        val instance: EventBus = this

        @JvmField
        val INSTANCE: EventBus = this

        @JvmField
        val bus: EventBus = this

        @JvmField
        val DEFAULT: EventBus = this

        @JvmStatic
        fun getInstance(): EventBus = this
    }
}
