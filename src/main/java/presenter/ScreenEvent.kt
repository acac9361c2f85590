package presenter

/** A one-off event a presenter hands its screen, apart from the state. */
interface ScreenEvent
