package presenter

/** A state a screen shows; a presenter keeps the latest one. */
interface ScreenState
