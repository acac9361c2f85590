package app.signals

/** Posted on the event bus once the user has chosen the catalog a service asked to preselect. */
class PreselectionEvent
