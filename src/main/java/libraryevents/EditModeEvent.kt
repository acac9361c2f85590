package libraryevents

/** Posted on the event bus when a long press puts the library into edit mode. */
class EditModeEvent
