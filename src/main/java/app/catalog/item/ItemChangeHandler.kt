/*
 * Replaces the owner's newspaper with the event item, then pushes the event type to the owner's
 * selection subject.
 */
package app.catalog.item

import app.events2.ItemTypedEvent

class ItemChangeHandler(private val owner: LibraryItemThumbnail) : Function1<ItemTypedEvent, Unit> {
    override fun invoke(event: ItemTypedEvent) {
        owner.newspaper = event.item
        owner.selectionSubject.onNext(event.type)
    }
}
