package app.events2

/**
 * Posted on the bus after a navigation bar button has run its click listener.
 */
class NavigationButtonClickEvent
