package app.events2

/**
 * Posted on the event bus when the auto-delivery setting changes.
 */
class IxnoTorEvent
