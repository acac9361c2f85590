package events

/** A value delivered to a subscriber; null when the event carried none. */
class Notification<T>(val name: String, val value: T?)
