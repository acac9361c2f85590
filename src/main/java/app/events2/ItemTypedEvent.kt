/*
 * Event that pairs a library item with one of three change kinds.
 */
package app.events2

import app.library.MyLibraryItem

class ItemTypedEvent(val item: MyLibraryItem, val type: ItemEventType) {
    enum class ItemEventType {
        IS_OPENED, PDF_READY, SAMPLE_REMOVED
    }
}
