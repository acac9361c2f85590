package app.events2

/**
 * Posted on the event bus when the account the books catalog works for changes (the active
 * service or the selected hotspot account).
 */
class AccountChangedEvent
