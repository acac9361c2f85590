package app.library.events

/** The library list entered its selection mode. */
class SelectionModeEvent
