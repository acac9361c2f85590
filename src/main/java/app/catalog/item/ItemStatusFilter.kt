/*
 * Accepts only events whose item has the same cid and issue date as the owner's current newspaper.
 */
package app.catalog.item

import app.events2.ItemTypedEvent

class ItemStatusFilter(private val owner: LibraryItemThumbnail) : Function1<ItemTypedEvent, Boolean> {
    override fun invoke(event: ItemTypedEvent): Boolean {
        val item = event.item
        return owner.newspaper.cid == item.cid && owner.newspaper.issueDate == item.issueDate
    }
}
