package app.events2

/**
 * Posted on the bus when the publications hub must start over: its state goes back to loading.
 */
class HubResetEvent
