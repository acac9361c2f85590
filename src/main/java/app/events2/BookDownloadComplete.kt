/*
 * Event that carries the library item whose book finished downloading.
 */
package app.events2

import app.library.MyLibraryItem

data class BookDownloadComplete(val myLibraryItem: MyLibraryItem)
