package events

/** An event of a screen's UI, handed to whoever handles that screen's events. */
interface UiEvent
