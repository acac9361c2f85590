package eventbus

/**
 * A value posted on the event bus under a string id.
 */
class Event<T>(val id: String, val value: T)
