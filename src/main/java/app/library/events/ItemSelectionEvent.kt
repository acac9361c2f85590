package app.library.events

import app.library.MyLibraryItem

/** A library item was selected, or deselected, in the library's selection mode. */
class ItemSelectionEvent(val item: MyLibraryItem, val selected: Boolean)
