package app.events

/** Posted on the log bus when the app's debug mode is switched on or off; it carries nothing. */
class AppEvent
