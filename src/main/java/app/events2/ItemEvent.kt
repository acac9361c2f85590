/*
 * Event that carries one library item with no extra detail.
 */
package app.events2

import app.library.MyLibraryItem

class ItemEvent(val item: MyLibraryItem)
