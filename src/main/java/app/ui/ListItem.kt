package app.ui

import app.library.MyLibraryItem

/** One row of the library list: a library item. */
class ListItem(val item: MyLibraryItem)
