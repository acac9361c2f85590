package app.events

import pages.PageSet

/** A page set differs from the chosen pages: its loading has started. */
class LoadPageSetStartedEvent

/** The saved page set is loaded, with the ids of its selected items. */
class LoadPageSetFromPageSetEvent(@JvmField val pageSet: PageSet, @JvmField val selectedIds: Set<String>)

/** The page set is made from the chosen pages of the books; [pageSet] is the saved one, if any. */
class LoadPageSetFromBooksEvent(@JvmField val pageSet: PageSet?)

/** A page set load has finished: the pending page set state is cleared. */
class ClearPageSetEvent
