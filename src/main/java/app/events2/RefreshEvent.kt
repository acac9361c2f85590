package app.events2

/**
 * Posted on the bus when the shown catalog lists should be loaded again.
 */
class RefreshEvent
